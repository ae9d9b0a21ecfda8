/*
 * Defines the collect-request screen. The presenter holds the request list and the shared
 * AppLocalData and acts on a request by index. The view shows the list and offers approve, reject,
 * remind and send navigations.
 */
package unnamed;

import com.belretec.common.data.models.AppLocalData;
import com.belretec.common.data.models.CollectRequests;

import java.util.List;

public interface CollectRequestContract {
	public interface CollectRequestPresenter{
		void setRequests(List<CollectRequests> requests);
		void approveRequest(int selectedIndex);
		void setLocalData(AppLocalData ld);
		AppLocalData getLocalData();
		void rejectRequest(int selectedIndex);
		void sendRequest(int selectedIndex);
	}
	
	public interface CollectRequestView extends MessageListener{
		void showRequests(List<CollectRequests> requests);
		void navigateApprove(AppLocalData localData);
		void navigateReject(AppLocalData localData);
		void navigateRemind(AppLocalData localData);
		void navigateSend(AppLocalData localData);
		
	}

}
