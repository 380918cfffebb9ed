/*
 * Declares the five values a download's state can take, with no fields or methods.
 */
package com.dordania.xutils;

/**
 * State of a courseware download: waiting for a free download thread, running, finished,
 * stopped by the user, or failed.
 */
public enum DownloadState {
    WAITING,
    STARTED,
    FINISHED,
    STOPPED,
    ERROR
}
