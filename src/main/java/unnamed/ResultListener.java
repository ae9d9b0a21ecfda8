/*
 * Callback contract for upload responses, saved-payload results and reported exceptions.
 */
package unnamed;

public interface ResultListener {
    public void onResponse(ResponseData response);

    public void onDataSaved(DataSaverResponse response);

    public void onException(Exception e);
}
