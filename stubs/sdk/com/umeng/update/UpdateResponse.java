/*
 * Stand-in for the Umeng update SDK's UpdateResponse: what an update check hands the listener. The
 * stand-in check has no update details to carry.
 */
package com.umeng.update;

/**
 * Empty here, unlike Umeng's, which carries the new version and its update log.
 */
public class UpdateResponse {
}
