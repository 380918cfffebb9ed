/*
 * Checked exception type for download errors; it declares nothing of its own.
 */
package com.dordania.download;

public class DownloadException extends Exception {
}
