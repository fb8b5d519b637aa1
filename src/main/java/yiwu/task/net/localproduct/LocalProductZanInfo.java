/*
 * Holds the state number and message text returned by a like request; they stay 0 and null until
 * set.
 */
package yiwu.task.net.localproduct;

public class LocalProductZanInfo {

	private int r_state;
	private String r_msg;
	
	public void setState(int n_state){
		
		r_state = n_state;
	}
	
	public int getState(){
		
		return r_state;
	}
	
	public void setMsg(String n_msg){
		
		r_msg = n_msg;
	}
	
	public String getMsg(){
		
		return r_msg;
	}
}
