package response;

/**
 * The server's envelope: {"code":0,"msg":"","data":...}.
 */
public class ApiResponse<T> extends ApiResult {
    public T data;
}
