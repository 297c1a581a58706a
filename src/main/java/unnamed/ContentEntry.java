/*
 * A bare holder of public string and int fields, with no methods or defaults.
 */
package unnamed;

public class ContentEntry {
	public String carrierName;
	public String androidVersion;
	public String dateTime;
	public int sdkVersion;
	public int screenSize;
	public int apiLevel;
	public String ipAddress;
	public String screenOrientation;
}
