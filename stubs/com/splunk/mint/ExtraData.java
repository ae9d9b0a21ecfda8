// Stand-in for the Splunk MINT SDK's ExtraData (com.splunk.mint), which is not served here:
// the global extra key/value pairs added to every event, a plain map.
package com.splunk.mint;

import java.util.HashMap;

public class ExtraData extends HashMap<String, Object> {
}
