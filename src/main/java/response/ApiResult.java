package response;

/**
 * The status part of every server reply: code 0 is success, any other code is an error whose
 * text is msg.
 */
public class ApiResult {
    public int code;
    public String msg;
}
