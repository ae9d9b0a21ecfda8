/*
 * Acts on pending collect requests. setLocalData stores and fills the shared AppLocalData, and
 * setRequests keeps the list. approveRequest, rejectRequest and sendRequest copy fields of the
 * indexed request into AppLocalData and set reqType to "A", "R" or "S" before a view navigation.
 * setLocalData and setRequests must both precede the index-based calls.
 */
package unnamed;

import com.belretec.common.data.models.AppLocalData;
import com.belretec.common.data.models.CollectRequests;

import unnamed.CollectRequestContract.CollectRequestPresenter;
import unnamed.CollectRequestContract.CollectRequestView;

import java.util.List;

public class CollectRequestPresenterImpl extends StringChecker implements CollectRequestPresenter {
	private String tag5 = getClass().getSimpleName();
	CollectRequestView view;
	List<CollectRequests>requests;
	AppLocalData localData;

	public CollectRequestPresenterImpl(CollectRequestView view) {
		this.view = view;
	}
	@Override
	public AppLocalData getLocalData() {
		return localData;
	}
	@Override
	public void approveRequest(int selectedIndex) {

		// Only request fields change here, so enckey, merchantTxnId and merchantId stay as
		// setLocalData left them. Reject and send refresh those fields.
		localData.transactionType="A";
		localData.txnNote=requests.get(selectedIndex).txnNote;
		localData.amount=requests.get(selectedIndex).txnAmount;
		localData.payerVA=requests.get(selectedIndex).payeeVa;
		localData.npciTrnRefNo=requests.get(selectedIndex).npciTrnRefNo;
		localData.reqType="A";

        view.navigateReject(getLocalData());
	}
	@Override
	public void setLocalData(AppLocalData ld) {
		localData = ld;
		
		localData.enckey = ld.merchantKey;
		localData.merchantTxnId = UpiHelper.generateTxnId();
		localData.merchantId = ld.mid;
		localData.payerVA = ld.virtualAddress;
		localData.gcmId = "wuiheiowehwio";

        view.navigateApprove(localData);
		
	}
	@Override
	public void setRequests(List<CollectRequests> list) {
	    this.requests = list;
	    view.showRequests(this.requests);
	}
	@Override
	public void rejectRequest(int selectedIndex) {

		localData.enckey = localData.merchantKey;
		localData.merchantTxnId=UpiHelper.generateTxnId();
		localData.merchantId=localData.mid;
		// Here the request's payeeVa goes into virtualAddress, whereas approveRequest puts it in
		// payerVA.
		localData.virtualAddress=requests.get(selectedIndex).payeeVa;
		localData.npciTrnRefNo=requests.get(selectedIndex).npciTrnRefNo;
		localData.reqType="R";
		localData.accId="";
        view.navigateRemind(getLocalData());
	}
	@Override
	public void sendRequest(int selectedIndex) {

		localData.enckey = localData.merchantKey;
		localData.merchantTxnId=UpiHelper.generateTxnId();
		localData.merchantId=localData.mid;
		localData.virtualAddress=requests.get(selectedIndex).payeeVa;
		localData.npciTrnRefNo=requests.get(selectedIndex).npciTrnRefNo;
		localData.reqType="S";
		localData.accId="";
        view.navigateSend(getLocalData());
	}
	

}
