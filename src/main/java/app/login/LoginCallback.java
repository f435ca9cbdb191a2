/*
 * Two-outcome result callback in which success and failure both carry a value of type T.
 */
package app.login;

public interface LoginCallback<T>{
	public void onSuccess(T t);
	
	public void onFailure(T t);
}
