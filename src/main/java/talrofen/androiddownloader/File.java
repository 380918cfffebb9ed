/*
 * Describes where a download comes from and where it goes: URL, folder type, name and extension
 * are fixed, while display name, icon and the downloaded flag are set afterwards. Inside this
 * package the name hides java.io.File, so AndroidDownloader writes java.io.File in full.
 */
package talrofen.androiddownloader;

public class File {
    public final String downloadUrl;
    public final String downloadType;
    public final String fileName;
    public final String fileType;
    public String showName;
    public String showImgIcon;
    public boolean isDownloaded;

    private File(String downloadUrl, String downloadType, String fileName, String fileType) {
        this.downloadUrl = downloadUrl;
        this.downloadType = downloadType;
        this.fileName = fileName;
        this.fileType = fileType;
    }

    public static File generateFile(String downloadUrl, String downloadType, String fileName, String fileType) {
        return new File(downloadUrl, downloadType, fileName, fileType);
    }
}
