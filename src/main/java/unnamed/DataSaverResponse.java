/*
 * Result record passed to ResultListener.onDataSaved after DataSaver tries to append a payload:
 * the payload, the target path, any IOException, and the outcome flag, which stays null until set.
 */
package unnamed;

public class DataSaverResponse {
    private String data;
    private String filepath;
    private Exception exception;
    private Boolean savedSuccessfully;

    protected DataSaverResponse(String data, String filepath) {
        this.data = data;
        this.filepath = filepath;
    }

    protected void setException(Exception e) {
        this.exception = e;
    }

    protected void setSavedSuccessfully(Boolean result) {
        this.savedSuccessfully = result;
    }

    @Override
    public String toString() {
        return "DataSaverResponse [data=" + data + ", filepath=" + filepath + ", exception=" + exception + ", savedSuccessfully=" + savedSuccessfully + "]";
    }


}
