/*
 * Builds a POST to mes/setInboxStatus in one of three forms chosen by static factories: a status
 * change for one message, clearing the whole inbox, or marking every message read. The private
 * constructors fill only the fields of the chosen form. buildJsonBody adds each field only when it
 * differs from its unset value, so each form sends just its own keys.
 */
package com.pelvatix.sdk.android.backend;

import com.pelvatix.sdk.android.datatypes.MessageStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class InboxStatusRequest extends Request {
	
	private BackendResponse response = new BackendResponse();
	
	/**
	 * 0 means no single message, and such a request omits messageId.
	 */
	private final long messageId;
	
	private final MessageStatus status;
	
	private final boolean clearInbox;
	
	private final boolean readAll;
	
	private InboxStatusRequest(String sessionAccessToken, long messageId, MessageStatus status) {
		super(sessionAccessToken);
		this.messageId = messageId;
		this.status = status;
		clearInbox = false;
		readAll = false;
	}
	
	private InboxStatusRequest(String sessionAccessToken, boolean clearInbox, boolean readAll) {
		super(sessionAccessToken);
		this.messageId = 0;
		this.status = null;
		this.clearInbox = clearInbox;
		this.readAll = readAll;
	}
	
	public static InboxStatusRequest forMessage(String sessionAccessToken, long messageId, MessageStatus status) {
		return new InboxStatusRequest(sessionAccessToken, messageId, status);
	}

	public static InboxStatusRequest clearAll(String sessionAccessToken) {
		return new InboxStatusRequest(sessionAccessToken, true, false);
	}

	public static InboxStatusRequest markAllRead(String sessionAccessToken) {
		return new InboxStatusRequest(sessionAccessToken, false, true);
	}

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }
	
    @Override
    protected String getPath() {
    	return "mes/setInboxStatus";
    }
    

	@Override
	protected JSONObject buildJsonBody() throws JSONException {
		JSONObject json = createJsonBody();

		// Because 0 is the unset marker, forMessage with id 0 sends no messageId. Id 42 is sent as
		// the string "42".
		if (messageId != 0) {
			json.put("messageId", String.valueOf(messageId));
		}
		if (status != null) {
			json.put("status", status.getValue());
		}
		// Flags are sent as the string "true", not as a JSON boolean, and a false flag leaves its
		// key out.
		if (clearInbox) {
			json.put("clearInbox", Boolean.TRUE.toString());
		}
		if (readAll) {
			json.put("readAll", Boolean.TRUE.toString());
		}
		return json;
	}

    @Override
    public BackendResponse getResponseParser() {
    	return response;
    }
}
