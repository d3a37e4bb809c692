/*
 * Holds one service reply: a text status, a numeric result code, a message, a diagnostic string
 * and an untyped payload. All five are set through the constructor and can be changed through
 * setters.
 */
package app.response;

public class ServiceResponse {

    private String status;

    private int resultCode;
    private String message;
    private String diag;

    private Object payload;

    public ServiceResponse(String status, int resultCode, String message, String diag, Object payload) {
        this.setStatus(status);
        this.setResultCode(resultCode);
        this.setMessage(message);
        this.setDiag(diag);
        this.setPayload(payload);
    }

    @Override
    public String toString() {
        // status is left out of this text. payload must be non-null here because its toString is
        // called directly, while a null message or diag just prints as "null".
        return "ServiceResponse: resultCode = " + resultCode + ", message = " + message + ", diag = " + diag + ", payload = " + payload.toString();
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDiag(String diag) {
        this.diag = diag;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }
}
