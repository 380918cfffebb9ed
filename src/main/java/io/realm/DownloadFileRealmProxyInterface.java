/*
 * Declares accessor pairs for a downloadable file entry: its type, display name and icon, file
 * name and path, a long itemId, an int size and a boolean isDownload flag.
 */
package io.realm;

public interface DownloadFileRealmProxyInterface {
    public String realmGet$fileType();
    public void realmSet$fileType(String value);
    public boolean realmGet$isDownload();
    public void realmSet$isDownload(boolean value);
    public String realmGet$showName();
    public void realmSet$showName(String value);
    public String realmGet$showImgIcon();
    public void realmSet$showImgIcon(String value);
    public String realmGet$fileName();
    public void realmSet$fileName(String value);
    public long realmGet$itemId();
    public void realmSet$itemId(long value);
    /**
     * Size is an int, so it can hold values only up to Integer.MAX_VALUE.
     */
    public int realmGet$size();
    public void realmSet$size(int value);
    public String realmGet$filePath();
    public void realmSet$filePath(String value);
}
