package cn.gardario.ime.data.model;

/**
 * The offline data update info that the data server sends as JSON (read by Gson): whether it is
 * usable, the data's version, size and description, and where to download it.
 */
public class OfflineDataInfo {
	/**
	 * False when the server has no usable data; check it before using the other fields.
	 */
	public boolean valid;
	public String version;
	public String size;
	public String description;
	public String downloadUrl;
}
