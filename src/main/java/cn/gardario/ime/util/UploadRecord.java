/*
 * Holds the person, app and song names for the owning LogUploader and formats them as one record.
 * No name is ever null: the constructor, reset and the setters all store an empty string in place
 * of null.
 */
package cn.gardario.ime.util;

final class UploadRecord {
    final LogUploader owner;
    private String personName;
    private String appName;
    private String songName;

    UploadRecord(LogUploader owner) {
        this.owner = owner;
        this.personName = "";
        this.appName = "";
        this.songName = "";
    }

    public final void reset() {
        this.personName = "";
        this.appName = "";
        this.songName = "";
    }

    public final void setPersonName(String value) {
        this.personName = value == null ? "" : value;
    }

    public final void setAppName(String value) {
        this.appName = value == null ? "" : value;
    }

    public final void setSongName(String value) {
        this.songName = value == null ? "" : value;
    }

    @Override
    public final String toString() {
        // Fields are joined by "|" and the record ends with ";", e.g. "a|b|c;", and an empty
        // record gives "||;".
        return new StringBuilder(this.personName).append("|").append(this.appName).append("|").append(this.songName).append(";").toString();
    }
}
