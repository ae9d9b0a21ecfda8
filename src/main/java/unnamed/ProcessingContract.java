/*
 * View callbacks for the processing step: verifying the device, then moving on with AppLocalData.
 */
package unnamed;

import com.belretec.common.data.models.AppLocalData;

public class ProcessingContract {
	public interface ProcessingView extends MessageListener {
		void navigateNext(AppLocalData localData);
		void verifyDevice();
	}
}
