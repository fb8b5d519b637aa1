/*
 * Holds one audio item: an identifier, a listen count, strings for high, medium and low variants,
 * a title, descriptive text, a numeric type and a visibility flag. Each value has a getter and
 * setter that store and return it unchanged, with no checks.
 */
package yiwu.datastruct;

import com.dalnovio.mapview.BaseBean;

public class Audio extends BaseBean {
    private static final long serialVersionUID = 1L;
//	  资源ID
    private Long relId;
    //声音点击次数
	private int  audioListenCount;
	
	/**
	 * relId is a boxed Long, so it stays null until set, unlike the int fields, which default to
	 * 0; unboxing a null result into a long throws NullPointerException.
	 */
	public  Long getRelId(){
		return relId;
	}
	public void setRelId(Long relId) {
		this.relId = relId;
	}
	
	public  int getAudioListenCount(){
		return audioListenCount;
	}
	public void setAudioListenCount(int audioListenCount) {
		this.audioListenCount = audioListenCount;
	}
	
	
	    //高音频
		private  String				audioHigh;
		public  String getAudioHigh(){
			return audioHigh;
		}
		public void setAudioHigh(String	audioHigh) {
			this.audioHigh = audioHigh;
		}
	    //中音频
		private  String				audioMedium;
		public  String getAudioMedium(){
			return audioMedium;
		}
		public void setAudioMedium(String	audioMedium) {
			this.audioMedium = audioMedium;
		}
		//低音频
		private  String				audioLow;
		public  String getAudioLow(){
			return audioLow;
		}
		public void setAudioLow(String  audioLow) {
			this.audioLow = audioLow;
		}
		//商户或网站
		private  String				audiotitle;
		public  String getAudiotitle(){
			return audiotitle;
		}
		public void setAudiotitle(String  audiotitle) {
			this.audiotitle = audiotitle;
		}
		//说明文字
		private  String				audioContent;
		public  String getAudioContent(){
			return audioContent;
		}
		
		public void setAudioContent(String  audioContent) {
			this.audioContent = audioContent;
		}
		
		private  int	audioType;
		//声音类型
		public  int getAudioType(){
			return audioType;
		}
		public void setAudioType(int  audioType) {
			this.audioType = audioType;
		}

	private   boolean		isShow;

	/**
	 * Overrides the base class's visibility accessors with this class's own isShow field.
	 */
	@Override
	public boolean isShow() {
		return isShow;
	}

	@Override
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
}
