/*
 * Holds a result code, message and untyped payload with no setters; its callers treat code 0 as
 * success.
 */
package sylanix.sdk;

public class PayResult {
	
	/**
	 * The -1 default never survives, since both constructors assign code.
	 */
	private int code = -1;
	private String message;
	private Object data;

	public PayResult(int code, String message, Object data){
		this.code = code;
		this.message = message;
		this.data = data;
	}
	
	public PayResult(int code, String message) {
		this(code, message, null);
	}
	
	public int getCode(){
		return code;
	}
	
	public String getMessage(){
		return message;
	}
	
	public Object getData(){
		return data;
	}
}
