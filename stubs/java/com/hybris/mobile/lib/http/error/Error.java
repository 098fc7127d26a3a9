// Stand-in for the hybris mobile SDK's OCC error entry (com.hybris.mobile.lib.http.error.Error), read by Gson from the backend's error bodies.
package com.hybris.mobile.lib.http.error;

public class Error {
    private String type;
    private String reason;
    private String subject;
    private String subjectType;
    private String message;

    public Error() { }
    public Error(String message) { this.message = message; }

    public String getType() { return type; }
    public String getReason() { return reason; }
    public String getSubject() { return subject; }
    public String getSubjectType() { return subjectType; }
    public String getMessage() { return message; }
    public Error setMessage(String message) { this.message = message; return this; }
}
