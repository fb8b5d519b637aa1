/*
 * Fills the personal page of a PersonalActivity from a MemInfoDetail. setPersonMsg looks up the
 * views by id on the activity and queues background and avatar image loads through SetViewImage.
 * It then writes the text fields, wires the message row to open NotifyListActivity, and, when
 * memId is positive, hides a set of rows. It does nothing when member is null, and needs the
 * activity's layout with these ids already set, since every view comes from findViewById.
 */
package yiwu.util;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnovio.util.Config;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import yiwu.activity.R;
import yiwu.activity.personal.NotifyListActivity;
import yiwu.activity.personal.PersonalActivity;
import yiwu.datastruct.mem.MemInfoDetail;

public class PersonDetailUtil {


	public void setPersonMsg(final MemInfoDetail member , final PersonalActivity activity , long memId) {
				
				if (member != null) {
					
					ImageView backImgView = (ImageView) activity.findViewById(R.id.backImgView);
					ImageView userPhoto = (ImageView) activity.findViewById(R.id.userPhoto);
					TextView userName = (TextView) activity.findViewById(R.id.userName);
					userName.setText(member.getUserName());
					
					 String tempBackUrl = member.getBackgroundWall();

					 // The background load is queued only for a non-empty path; the full URL is
					 // the configured image server plus that path, and the path itself is passed
					 // as the key for storing the image.
					 if(tempBackUrl!=null&&tempBackUrl.length()>0){
				    	String backImageUrl = Config.server("http://img.example")+ tempBackUrl ;
						
						SetViewImage backViewImage = new SetViewImage(backImageUrl, backImgView);
						backViewImage.setImageSize(1);
						backViewImage.setStoreImage(true, tempBackUrl);
						SetViewImage.submitTask(backViewImage);	
					 }
					 
					// The avatar is queued without checking the path, with scaling and the circle
					// option turned on and member.getImage() as the storage key.
					String imageUrl = Config.server("http://img.example")+ member.getImage() ;
					
					SetViewImage setViewImage = new SetViewImage(imageUrl, userPhoto);
					setViewImage.setScaleImage(true);
					setViewImage.setCircle(true);
					setViewImage.setImageSize(1);
					setViewImage.setStoreImage(true, member.getImage());
					SetViewImage.submitTask(setViewImage);	
				
					TextView accountView = (TextView) activity.findViewById(R.id.accountView);
					TextView nickNameView = (TextView) activity.findViewById(R.id.nickNameView);
					TextView sexView = (TextView) activity.findViewById(R.id.sexView);
					TextView birthdayView = (TextView) activity.findViewById(R.id.birthdayView);
					TextView scoreView = (TextView) activity.findViewById(R.id.scoreView);
					TextView telphoneView = (TextView) activity.findViewById(R.id.telphoneView);
					TextView xiaoxinumTextView = (TextView) activity.findViewById(R.id.xiaoxinumTextView);
					TextView cityView = (TextView) activity.findViewById(R.id.cityView);
					TextView addressView = (TextView) activity.findViewById(R.id.addressView);
					TextView postcodeView = (TextView) activity.findViewById(R.id.postcodeView);
					TextView signName = (TextView) activity.findViewById(R.id.signName);
					
					LinearLayout xiaoxinumLinearLayout = (LinearLayout) activity.findViewById(R.id.xiaoxinumLinearLayout);
					
					accountView.setText(member.getEmail());
					nickNameView.setText(member.getNickName());
					
					// Parsing and reformatting normalises the birthday text: parse stops after the
					// date, so "1990-01-05 10:00:00" shows as "1990-01-05"; null or blank text is
					// skipped and unparseable text leaves the view unchanged.
					SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
				    try {
				    	if(member.getBirth()!=null
				    	&&!(member.getBirth()).trim().equals("")){
				    		
					    	birthdayView.setText(dateFormat.format(dateFormat.parse(member.getBirth())));
				    	}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
					// Only sex 1 gets the first label; any other value, including 0, shows the
					// second.
					sexView
							.setText((member.getSex() == 1) ? "男"
									: "女");
					// The score is always shown as 0 and is not read from the member.
					scoreView.setText("0");
					telphoneView.setText(member.getBindPhone());
					cityView.setText(member.getCityName());
					addressView.setText(member.getAddress());
					postcodeView.setText(member.getMailCode());
					signName.setText(member.getOneWord());
					
					// Appending an empty string turns the count into text, since passing an int to
					// setText would be read as a string resource id.
					xiaoxinumTextView.setText(member.getMessageNum()+""); //新消息数
					
					//打开消息列表页面
					xiaoxinumLinearLayout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View view) {
							// activity is final so this listener can capture it; each tap starts a
							// new NotifyListActivity.
							Intent intent=new Intent(activity,NotifyListActivity.class);
							activity.startActivity(intent);
						}
					});
					
					
					// A positive memId changes the first row's background and hides six rows
					// together with their divider lines; with 0 or less all rows stay as laid out.
					if(memId>0){ //隐藏部分条目
						activity.findViewById(R.id.layout_show_1).setBackgroundResource(R.drawable.person_msg_item_1);
						activity.findViewById(R.id.layout_gone_1).setVisibility(View.GONE);
						activity.findViewById(R.id.line_gone_1).setVisibility(View.GONE);
						activity.findViewById(R.id.layout_gone_2).setVisibility(View.GONE);
						activity.findViewById(R.id.line_gone_2).setVisibility(View.GONE);
						activity.findViewById(R.id.layout_gone_3).setVisibility(View.GONE);
						activity.findViewById(R.id.line_gone_3).setVisibility(View.GONE);
						activity.findViewById(R.id.layout_gone_4).setVisibility(View.GONE);
						activity.findViewById(R.id.line_gone_4).setVisibility(View.GONE);
						activity.findViewById(R.id.layout_gone_5).setVisibility(View.GONE);
						activity.findViewById(R.id.line_gone_5).setVisibility(View.GONE);
						activity.findViewById(R.id.layout_gone_6).setVisibility(View.GONE);
						activity.findViewById(R.id.line_gone_6).setVisibility(View.GONE);
					}
			}
		}
	
}
