/*
 * Serializable holder for a single panic code string, set and read through plain accessors.
 */
package lanvivel.commons.nearbydevices;

import java.io.Serializable;

public class CloveCMNearByUserMessage implements Serializable
{
	String panicCode;

	public String getPanicCode() {
		return panicCode;
	}

	public void setPanicCode(String panicCode) {
		this.panicCode = panicCode;
	}

}
