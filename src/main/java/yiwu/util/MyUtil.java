/*
 * Holds static helpers used across the app's screens and keeps no state of its own: blank checks,
 * filling TextViews and toggling their visibility, turning coded ints into display labels,
 * flattening lists into repeated key=value& strings, validating phone numbers, names and emails,
 * processing picked and captured photos, keeping session and serialized-object files under MyApp's
 * app directory, a shopping cart, and bounding boxes for map points. The cart methods all work on
 * the one list returned by MyApp.getInstance().getShoppingCartItemList(). They change it in place
 * and store it back. In that list, type 0 rows are goods, type 1 rows are provider headers and a
 * type 3 row is the reserved entry that wellDone manages. The photo methods form a chain. The
 * public doAfter... entry points choose a target file. The private getBitmapByFile... helpers then
 * decode a downsampled bitmap, write it over the file, and fall back to the returned Intent when
 * decoding fails.
 */
package yiwu.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.OverlayItem;
import com.google.gson.reflect.TypeToken;
import com.dalnovio.mapview.ProductJson;
import com.dalnovio.mapview.Result;
import com.dalnovio.util.DataUtil;
import com.dalnovio.util.ImageUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import yiwu.activity.R;
import yiwu.activity.wanzhuan.convenience.ConvenienceActivity;
import yiwu.app.MyApp;
import yiwu.datastruct.CommentMsg;
import yiwu.datastruct.TicketSimple;
import yiwu.datastruct.attraction.Point;
import yiwu.datastruct.comment.CommentItem;
import yiwu.datastruct.goods.GoodsInfo;
import yiwu.datastruct.hotel.Policy;
import yiwu.datastruct.map.MapCommonData;
import yiwu.datastruct.my.MapBeanOne;
import yiwu.datastruct.my.MyBeanOne;
import yiwu.datastruct.order.GoodsBookItem;
import yiwu.datastruct.order.ScenicBookItem;
import yiwu.datastruct.provider.ProviderType;
import yiwu.datastruct.provider.ShoppingCartItem;
import yiwu.datastruct.resturant.SpecialtySimple;
import yiwu.datastruct.result.ResourceImgR;
import yiwu.datastruct.travelnote.ResourceImg;
import yiwu.datastruct.xingcheng.XingChengGrandson;
import yiwu.test.DataTest;

public class MyUtil {

    /**
     * Negation of isEmpty(String), so a string holding only whitespace counts as empty and yields
     * false.
     */
    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * Null and zero-size collections both give false, so callers need no separate null check.
     */
    public static boolean isNotEmpty(Collection<?> c) {
        return !isEmpty(c);
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    /**
     * Trims before measuring, so "  " is empty here. TextUtils.isEmpty, used by the fillTextUtil
     * methods, treats the same string as non-empty.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }


    /**
     * Read-first cache. It tries to deserialize the object stored in the app-private file fileName
     * and returns it. When the read throws for any reason (missing file, corrupt data, class
     * mismatch), it writes lst into that file instead and returns null. The first call for a name
     * therefore stores the value, and later calls read it back. lst is ignored whenever the read
     * succeeds, and the caller must cast the returned object.
     */
    public static Object saveOrReadSerializableList(Activity ac , Object lst , String fileName) {
        try {
            FileInputStream fis = ac.openFileInput(fileName);
            ObjectInputStream iis = new ObjectInputStream(fis);
            return iis.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // MODE_PRIVATE without MODE_APPEND truncates earlier contents, so a file that
                // failed to deserialize is replaced by lst.
                FileOutputStream outputStream = ac.openFileOutput(fileName,
                        Context.MODE_PRIVATE);
                ObjectOutputStream oos = new ObjectOutputStream(outputStream);
                oos.writeObject(lst);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return null;
    }

    //设置textView文本
    public static void fillTextUtil(TextView tv , String str , String defaultStr)
    {
        // Shows str when it is non-empty, else defaultStr, else the fixed placeholder "暂无".
        // Emptiness is TextUtils.isEmpty, so a whitespace-only str is shown as it is. A null tv
        // makes the call do nothing.
        if(tv == null)
            return;

        if(!TextUtils.isEmpty(str))
            tv.setText(str);
        else
            if(TextUtils.isEmpty(defaultStr))
                tv.setText("暂无");
            else
                tv.setText(defaultStr);
    }


    //设置textView文本
    public static void fillTextUtil(TextView tv , String str , String defaultStr , int maxNum)
    {
        if(tv == null)
            return;

        if(!TextUtils.isEmpty(str))
        {
            // Truncates to the first maxNum characters plus "...". With maxNum 5, "abcdefgh"
            // becomes "abcde...", while a 5-character string is shown whole. maxNum goes straight
            // into substring, so a negative value throws.
            if(str.length() > maxNum)
                tv.setText(str.substring(0, maxNum) + "...");
            else
                tv.setText(str);
        }
        else
        if(TextUtils.isEmpty(defaultStr))
            tv.setText("暂无");
        else
            tv.setText(defaultStr);
    }

    /**
     * Sets no text. It shows curView when str is non-empty and hides it with GONE otherwise; GONE
     * also frees the view's layout space.
     */
    public static void fillTextUtil(String str , View curView)
    {
        if(curView == null)
            return;

        if(!TextUtils.isEmpty(str))
            curView.setVisibility(View.VISIBLE);//显示
        else
            curView.setVisibility(View.GONE);//隐藏
    }

    /**
     * When str is non-empty, fills tv and shows every non-null view in viewList. When str is
     * empty, tv keeps its previous text and the listed views are set to GONE. Null entries in
     * viewList are skipped.
     */
    public static void fillTextUtil(TextView tv , String str , List<View> viewList)
    {
        if(tv == null)
            return;

        if(!TextUtils.isEmpty(str))
        {
            tv.setText(str);

            if(viewList != null)
            {
                int size = viewList.size();

                for(int i = 0; i < size ; i++)
                {
                    View curView = viewList.get(i);
                    if(curView != null)
                        curView.setVisibility(View.VISIBLE);//显示
                }
            }
        }
        else
        {
            if(viewList != null)
            {
                int size = viewList.size();

                for(int i = 0 ; i < size ; i++)
                {
                    View curView = viewList.get(i);
                    if(curView != null)
                        curView.setVisibility(View.GONE);//隐藏
                }
            }
        }
    }

    /**
     * Fills up to four score rows from list positions 0 to 3: the category name goes into
     * preFenNTV, the rounded score into fenNTV and the score times 20 into progress bar N. Entries
     * past index 3 are ignored. A null or unnamed entry leaves its row untouched without moving
     * later entries up, because the row is chosen by list index. The views are looked up before
     * the null check, and the name and score TextViews are used unchecked, so the layout must
     * contain them. The progress bars, by contrast, are null-checked.
     */
    public static void initCommentMsg(List<CommentMsg> comments ,Activity mActivity)
    {
        //评分文本
        TextView fen1TV = (TextView)mActivity.findViewById(R.id.fen1TV);
        TextView fen2TV = (TextView)mActivity.findViewById(R.id.fen2TV);
        TextView fen3TV = (TextView)mActivity.findViewById(R.id.fen3TV);
        TextView fen4TV = (TextView)mActivity.findViewById(R.id.fen4TV);

        //标题
        TextView preFen1TV = (TextView)mActivity.findViewById(R.id.preFen1TV);
        TextView preFen2TV = (TextView)mActivity.findViewById(R.id.preFen2TV);
        TextView preFen3TV = (TextView)mActivity.findViewById(R.id.preFen3TV);
        TextView preFen4TV = (TextView)mActivity.findViewById(R.id.preFen4TV);

        //评论进度条
        ProgressBar p1 = (ProgressBar)mActivity.findViewById(R.id.progressBar2);
        ProgressBar p2 = (ProgressBar)mActivity.findViewById(R.id.progressBar3);
        ProgressBar p3 = (ProgressBar)mActivity.findViewById(R.id.progressBar4);
        ProgressBar p4 = (ProgressBar)mActivity.findViewById(R.id.progressBar5);

        if(comments == null)
            return;

        int size = comments.size();

        if(size <= 0)
            return;

        for(int i = 0 ; i < size ; i++)
        {
            CommentMsg curCommentMsg = comments.get(i);

            if(curCommentMsg == null)
                continue;

            String commentTypeName = curCommentMsg.getCommentTypeName();

            if(TextUtils.isEmpty(commentTypeName))
                continue;

            if(i == 0)
            {
                preFen1TV.setText(commentTypeName);//名字
                // A zero score is written literally as "0.0" and does not go through
                // DataUtil.getRounding.
                if(curCommentMsg.getCommentScore() == 0)
                    fen1TV.setText("0.0");
                else
                    fen1TV.setText(""+ DataUtil.getRounding(curCommentMsg.getCommentScore(),1));//评分
                if(p1 != null)
                    p1.setProgress((int)(curCommentMsg.getCommentScore() * 20));//设置进度条
                continue;
            }

            if(i == 1)
            {
                preFen2TV.setText(commentTypeName);
                if(curCommentMsg.getCommentScore() == 0)
                    fen2TV.setText("0.0");
                else
                    fen2TV.setText(""+ DataUtil.getRounding(curCommentMsg.getCommentScore(),1));

                if(p2 != null)
                    p2.setProgress((int)(curCommentMsg.getCommentScore() * 20));
                continue;
            }

            if(i == 2)
            {
                preFen3TV.setText(commentTypeName);
                if(curCommentMsg.getCommentScore() == 0)
                    fen3TV.setText("0.0");
                else
                    fen3TV.setText(""+ DataUtil.getRounding(curCommentMsg.getCommentScore(),1));

                if(p3 != null)
                    p3.setProgress((int)(curCommentMsg.getCommentScore() *20));
                continue;
            }

            if(i == 3)
            {
                preFen4TV.setText(commentTypeName);
                if(curCommentMsg.getCommentScore() == 0)
                    fen4TV.setText("0.0");
                else
                    fen4TV.setText(""+ DataUtil.getRounding(curCommentMsg.getCommentScore(),1));

                if(p4 != null)
                    p4.setProgress((int)(curCommentMsg.getCommentScore() * 20));
                continue;
            }
        }
    }


    //得到价格
    public static int getPrice(List<Policy> policyList ,int weekDay)
    {
        // Reads the price for one weekday from the first policy only. prices is a colon-separated
        // list whose positions run Monday (0) to Sunday (6). The result is 0 for a null or empty
        // list, a null first policy, empty prices, or a weekDay outside 1..7. It is also 0 for a
        // missing position or a non-numeric entry; these raise exceptions that the catch below
        // absorbs.
        int result = 0;

        if(policyList == null)
            return result;

        if(policyList.size() <= 0)
            return result;

        //0 周一
        //1 周二
        //2 周三
        // 3 周四
        // 4 周五
        //5 周六
        //6 周日

        Policy firstPolicy = policyList.get(0);

        if(firstPolicy == null)
            return result;

        String prices = firstPolicy.getPrices();

        if(TextUtils.isEmpty(prices))
            return result;

        try
        {
            String[] ss = prices.split(":");

            if(ss == null)
                return result;

            // Shifts weekDay down by one, then maps 0 to position 6 and 1..6 to positions 0..5,
            // which fits Sunday-first numbering such as Calendar.DAY_OF_WEEK. Example: with prices
            // "100:100:100:100:120:150:150", weekDay 1 gives 150 (Sunday) and weekDay 2 gives 100
            // (Monday).
            switch(weekDay - 1)
            {
                case 0:
                    result = Integer.parseInt(ss[6]);
                    break;
                case 1:
                    result = Integer.parseInt(ss[0]);
                    break;
                case 2:
                    result = Integer.parseInt(ss[1]);
                    break;
                case 3:
                    result = Integer.parseInt(ss[2]);
                    break;
                case 4:
                    result = Integer.parseInt(ss[3]);
                    break;
                case 5:
                    result = Integer.parseInt(ss[4]);
                    break;
                case 6:
                    result = Integer.parseInt(ss[5]);
                    break;
                default:
                    break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Maps the breakfast count 0, 1 or 2 to its label. Any other value, including 3 or a negative,
     * keeps the 0 label "无早".
     */
    public static String getBreakfast(int breakfast)
    {
        String str = "无早";

        switch(breakfast)
        {
            case 0:
                str = "无早";
                break;
            case 1:
                str = "单早";
                break;
            case 2:
                str = "双早";
                break;
            default:
                break;
        }

        return str;
    }

    /**
     * Maps trip types 1..3 to their labels; any other value, 0 included, gives "其他".
     */
    public static String getXingChengTypeName(int type)
    {
        String str = "其他";

        switch(type)
        {
            case 1:
                str = "亲子";
                break;
            case 2:
                str = "情侣";
                break;
            case 3:
                str = "友人";
                break;
            default:
                break;
        }

        return str;
    }
    //得到早餐
    public static String getBreakfast(List<Policy> policyList)
    {
        // Uses only the first policy's breakfast code and passes it to getBreakfast(int). A null
        // or empty list or a null first policy gives the no-breakfast label.
        String result = "无早";

        if(policyList == null)
            return result;

        if(policyList.size() <= 0)
            return result;

        Policy firstPolicy = policyList.get(0);

        if(firstPolicy == null)
            return result;

        int breakfast = firstPolicy.getBreakfast();

        result = getBreakfast(breakfast);
        return result;
    }

    //设置listView高度
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // Sizes a ListView so that all rows show at once. Each adapter row is inflated afresh and
        // measured, then the row heights and dividers are summed into the layout height. Example:
        // 3 rows of 50 px with a 2 px divider give 150 + 2 × 2 = 154. A null adapter leaves the
        // height unchanged.
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null)
            return;

        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len ; i++)
        {
            View listItem = listAdapter.getView(i, null, listView);

            // measure(0, 0) passes UNSPECIFIED specs for both axes, so each row reports its
            // natural height, not one constrained by the list's width.
            listItem.measure(0, 0);// 计算子项View 的宽高

            totalHeight += listItem.getMeasuredHeight();// 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, so there are count − 1 of them.
        params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
        // listView.getDividerHeight()获取子项间分隔符占用的高度

        listView.setLayoutParams(params);
    }

    /**
     * Builds a space-separated facility string from two flags, and only the value 1 counts. trim
     * removes the leading space of the second label when the first is absent. adsl 0 with ownBath
     * 1 gives "有卫浴", both 1 give "有宽带 有卫浴", and both 0 give "".
     */
    public static String getfacilities(int adsl ,int ownBath)
    {
        StringBuilder strBuilder = new StringBuilder();

        if(adsl == 1)
            strBuilder.append("有宽带");
        if(ownBath == 1)
            strBuilder.append(" 有卫浴");

        return strBuilder.toString().trim();
    }

    //标题
    public static String getTitle(int type)
    {
        //1美食2娱乐3特产店
        String str = "";
        // Any code other than 1, 2 or 3 gives an empty title. getProviderCode uses the same
        // numbering, so the two must change together.
        if(type == 1)
            str = "美食";
        else if(type == 2)
            str = "娱乐";
        else if(type == 3)
            str = "特产店";

        return str;
    }

    /**
     * Returns the provider category code for the same 1..3 numbering as getTitle; any other value
     * gives "".
     */
    public static String getProviderCode(int type)
    {
        String str = "";
        //1美食2娱乐3特产店
        if(type == 1)
            str = "catering";
        else if(type == 2)
            str = "recreat";
        else if(type == 3)
            str = "specialty";

        return str;
    }


    /**
     * Flattens trip detail entries into a query-style string with seven key=value& pairs per
     * entry, in the order dayIndex, siteIndex, startTime, endTime, refDesType, desId, cost. The
     * keys repeat for every entry. Null entries are skipped, a null or empty list gives "", and
     * the result keeps its trailing "&". A null time is written as the text "null" by string
     * concatenation.
     */
    public static String getString(List<XingChengGrandson> travelDetails) {

        String str = "";
        StringBuffer curStringBuffer = new StringBuffer("");

        if(travelDetails == null)
            return str;

        int size = travelDetails.size();

        if(size <= 0)
            return str;

        for(int i = 0 ; i < size ; i++)
        {
            XingChengGrandson curXingChengChild = travelDetails.get(i);

            if(curXingChengChild == null)
                continue;

            int dayIndex = curXingChengChild.getDayIndex();
            int siteIndex = curXingChengChild.getSiteIndex();
            String startTime = curXingChengChild.getStartTime();
            String endTime = curXingChengChild.getEndTime();
            int refDesType = curXingChengChild.getRefDesType();
            long desId = curXingChengChild.getDesId();
            double cost = curXingChengChild.getCost();

            curStringBuffer.append("dayIndex=" + dayIndex + "&");
            curStringBuffer.append("siteIndex=" + siteIndex + "&");
            curStringBuffer.append("startTime=" + startTime + "&");
            curStringBuffer.append("endTime=" + endTime + "&");
            curStringBuffer.append("refDesType=" + refDesType + "&");
            curStringBuffer.append("desId=" + desId + "&");
            curStringBuffer.append("cost=" + cost + "&");

            str = curStringBuffer.toString();
        }
        return str;
    }
    /**
     * Same pattern for comment scores. Entries settingId 3 / score 5 and settingId 4 / score 4
     * give "settingId=3&score=5&settingId=4&score=4&".
     */
    public static String getCommentItemString(List<CommentItem> commentItemList) {

        String str = "";
        StringBuffer curStringBuffer = new StringBuffer("");

        if(commentItemList == null)
            return str;

        int size = commentItemList.size();

        if(size <= 0)
            return str;

        for(int i = 0 ; i < size ; i++)
        {
            CommentItem curCommentItem = commentItemList.get(i);

            if(curCommentItem == null)
                continue;

            long settingId = curCommentItem.getSettingId();
            int score = curCommentItem.getScore();

            curStringBuffer.append("settingId=" + settingId + "&");
            curStringBuffer.append("score=" + score + "&");

            str = curStringBuffer.toString();
        }
        return str;
    }
    /**
     * Emits one imgId=…& pair for each non-null id, so [7, null, 9] gives "imgId=7&imgId=9&".
     */
    public static String getImgIdString(List<Long> imgIdList) {

        String str = "";
        StringBuffer curStringBuffer = new StringBuffer("");

        if(imgIdList == null)
            return str;

        int size = imgIdList.size();

        if(size <= 0)
            return str;

        for(int i = 0 ; i < size ; i++)
        {
            Long curId = imgIdList.get(i);

            if(curId == null)
                continue;

            // The unboxing comes only after the null check, because unboxing a null Long throws
            // NullPointerException.
            long id = curId;

            curStringBuffer.append("imgId=" + id + "&");

            str = curStringBuffer.toString();
        }
        return str;
    }

    // 验证手机号
    public static boolean isValideCellPhoneNumber(String phone) {
        // Accepts exactly 11 digits: the first must be 1 and the second 3 to 8. Spaces, a leading
        // + or a country prefix make the match fail, as does a 12th digit.
        String phoneNum = "^[1][3-8]\\d{9}$";

        if (phone == null || phone.length() == 0) {
            return false;
        } else {
            return phone.matches(phoneNum);
        }
    }


    // 验证真实姓名
    public static boolean isValideName(String name) {
        // Accepts 2 to 4 characters, each within U+4E00..U+9FA5 of the CJK Unified Ideographs
        // block. Latin letters, spaces or the middle dot used in transliterated names make it
        // fail.
        String nameRegx = "^[\u4e00-\u9fa5]{2,4}$";

        if (name == null || name.length() == 0) {
            return false;
        } else {
            return name.matches(nameRegx);
        }
    }

    //验证邮箱
    public static boolean isValideEmail(String email) {
        String emailRegx = "^(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w{2,3}){1,3})$";

        if (email == null || email.length() == 0) {
            return false;
        } else {
            return email.matches(emailRegx);
        }
    }

    //解析图片资源结果
    public static ResourceImgR getResourceImgById(String temp)
    {
        // Parses a reply of the form {returnType, data, msg}. When returnType is "1", data is read
        // as a string and deserialized into a ResourceImg through ProductJson; org.json's
        // getString returns an object value as its JSON text. code and codeMsg are set from
        // returnType and msg when these are non-empty. A null input returns an empty ResourceImgR.
        // A parse failure returns the ResourceImgR as filled so far; this includes a missing
        // returnType, because getString throws.
        ResourceImgR resourceImgR = new ResourceImgR();

        if(temp == null)
            return resourceImgR;

        try
        {
            ProductJson<ResourceImg> json = new ProductJson<ResourceImg>();

            JSONObject demoJson = new JSONObject(temp);

            String returnType = demoJson.getString("returnType");//返回结果

            String msg = "";

            if (returnType.equals("1"))
            {
                String gson = demoJson.getString("data");//data域的数据

                if (!TextUtils.isEmpty(gson))
                {
                    // The anonymous TypeToken subclass keeps ResourceImg as the target type at
                    // runtime, which generic erasure would otherwise lose.
                    Type type = new TypeToken<ResourceImg>() {
                    }.getType();

                    ResourceImg resourceImg = json.toList(gson, type);

                    if (resourceImg != null)
                        resourceImgR.setResourceImg(resourceImg);
                }
            }

            boolean is_msg = demoJson.has("msg");

            if (is_msg)
                msg = demoJson.getString("msg");

            if(!TextUtils.isEmpty(returnType))
                resourceImgR.setCode(returnType);

            if(!TextUtils.isEmpty(msg))
                resourceImgR.setCodeMsg(msg);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return resourceImgR;
    }

    /**
     * isTicket 1 and 2 map to their labels; any other value gives an empty string.
     */
    public static String getTicketStr(int isTicket)
    {
        String result = "";

        switch(isTicket)
        {
            case 1:
                result = "单独门票";
                break;
            case 2:
                result = "免费";
                break;
            default:
                break;
        }

        return result;
    }

    //将对象序列化保存到文件
    public static String setNormalObjectToTour(Object object, String filename) {
        // Serializes object into <app dir>/<filename>.dat and marks filename as cached through
        // setCache. The result is the file path, or "" when object or the app directory is null.
        // The path is set before writing, so it is returned even when the write throws. setCache
        // runs only after a completed write.
        String scenicRemotePath = "";

        if (object == null)
            return scenicRemotePath;

        try {
            String appDir = MyApp.getAppDir();

            if(appDir != null)
            {
                File myFile = new File(appDir + File.separator + filename + ".dat");
                scenicRemotePath = myFile.getPath();

                if(!myFile.exists())
                    myFile.createNewFile();

                ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(
                        scenicRemotePath));
                out.writeObject(object);
                out.flush();
                out.close();
                MyUtil.setCache(filename, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return scenicRemotePath;
    }

    /**
     * Records str → isCache in the app-wide cache map. It creates the map when MyApp holds none
     * and hands the map back through setCacheMap, so a new map gets stored. Null or empty keys are
     * ignored, and an existing key is overwritten.
     */
    public static void setCache(String str , final boolean isCache)
    {
        if(TextUtils.isEmpty(str))
            return;

        HashMap<String , Boolean> cacheMap = MyApp.getCacheMap();

        if(cacheMap == null)
            cacheMap = new HashMap<String, Boolean>();

        cacheMap.put(str, isCache);
        MyApp.setCacheMap(cacheMap);
    }

    /**
     * Builds the intent that opens ConvenienceActivity on the fixed traffic-guide page, with the
     * title extra set and show_map_icon false to hide the map icon.
     */
    public static Intent getTrafficAndBianmingIntent(Context cont)
    {
        Intent intent = new Intent(cont, ConvenienceActivity.class);
        intent.putExtra("path", "http://wap.travel.example/traffic_yw/index.html?hideHead=true");
        intent.putExtra("title", "交通指南");
        intent.putExtra("show_map_icon", false);

        return intent;
    }

    /**
     * Shows the dialog_sayhi layout, with nickname in tv_name, as a centered short toast. A toast
     * takes no input and dismisses itself.
     */
    public static void showCustomeDialog(Context context ,String nickname)
    {
        View dialog = View.inflate(context, R.layout.dialog_sayhi, null);
        TextView tv = (TextView) dialog.findViewById(R.id.tv_name);
        tv.setText(nickname);
        Toast toast = new Toast(context);
        toast.setView(dialog);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    //通用的返回按钮
    public static void initBackBtn(final Activity curActivity)
    {
        // Makes btn_back finish the activity. The layout must contain that id as a Button, since
        // the lookup result is used without a null check.
        if(curActivity == null)
            return;

        Button backBtn = (Button) curActivity.findViewById(R.id.btn_back);

        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                curActivity.finish();
            }
        });

    }

    /**
     * Path relative to MyApp.getAppDir(). The read, store and clear session methods all use it, so
     * they work on one file.
     */
    private static final String SESSION_SID_DAT = "/session/sid.dat";

    /**
     * 从存储的Session文件中读取Session
     */
    public static String readStoredSession() {
        // Returns the first line of the session file, or null when the file is missing or
        // unreadable; FileNotFoundException is an IOException. An empty file also gives null,
        // because readLine returns null at end of stream.
        BufferedReader reader = null;
        try {
            String path = MyApp.getAppDir() + SESSION_SID_DAT;
            File file = new File(path);
            reader = new BufferedReader(new FileReader(file));
            return reader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            if(reader != null){
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Deletes the session file. A missing file raises no error: File.delete just returns false,
     * and the result is ignored.
     */
    public static void clearStoreSessionFile(){
        String path = MyApp.getAppDir()+ SESSION_SID_DAT;
        File file = new File(path);
        file.delete();
    }

    /**
     * 存储session到文件
     */
    public static void storeSessionToFile(String session) {
        // Creates the session directory and file when absent, then overwrites the file with
        // session. FileWriter without append truncates, so only the latest session is kept. A
        // session containing a line break would be cut at its first line by readStoredSession.
        String path = MyApp.getAppDir() + SESSION_SID_DAT;
        File file = new File(path );
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(file );
            writer.write(session );
            writer.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if(writer != null){
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Treats code "1" as success: it shows a fixed toast and finishes the activity. Otherwise it
     * shows the server message and the activity stays open. updateResult and its code must be
     * non-null, because equals is called on the code.
     */
    public static void handleResult(Result updateResult, Activity context){
        if(updateResult.getCode().equals("1")){
            Toast.makeText(context,"修改成功！",Toast.LENGTH_SHORT).show();
            context.finish();
        }else{
            Toast.makeText(context,updateResult.getCodeMsg(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Makes every pixel farther than radius from the center transparent, which leaves a disc. It
     * edits and returns the same bitmap, so that bitmap must be mutable or setPixel throws.
     * Example: in a 100 × 100 bitmap with radius 50, (50, 0) at distance 50 stays, while the
     * corner (0, 0) at about 70.7 is cleared. One setPixel call per pixel makes this slow on large
     * images.
     */
    public static Bitmap getRingBitmap(Bitmap bitmap , int radius)
    {
        int centX = bitmap.getWidth() / 2 ;
        int centY = bitmap.getHeight() / 2 ;

        float distance ;

        for (int i = 0 ; i < bitmap.getWidth() ; i++)
        {
            for (int j = 0 ; j <bitmap.getHeight() ; j++)
            {
                //根据当前坐标(i,j),计算该坐标离中心点的距离(勾股定理)
                distance = (float) Math.sqrt( Math.pow(centX-i, 2) +  Math.pow(centY-j, 2)) ;
                //如果距离大于半径,则该点设为透明
                if(distance > radius)
                    bitmap.setPixel(i,j,Color.TRANSPARENT);
            }
        }

        return bitmap;
    }

    /**
     * Picks a decoding sample size from the heap limit in MB: above 30 gives 1, 20 to 30 gives 4,
     * 10 to 19 gives 8, and below 10 gives 10. A 24 MB heap gives 4, and a 256 MB heap gives 1.
     */
    public static int getBestSimpleSize()
    {
        int result = 10;
        // maxMemory is in bytes. Dividing by 1024 × 1024 and casting truncates, so 31.9 MB counts
        // as 31.
        int mb = (int) (Runtime.getRuntime().maxMemory() / (1024 * 1024));

        if(mb > 30)
            result = 1;
        else if(mb >= 20 && mb <= 30)
            result = 4;
        else if(mb >= 10 && mb < 20)
            result = 8;

        return result;
    }

    /**
     * Returns the value of the first extension entry whose code equals "openTime", ignoring case;
     * that value is null if the entry has no value key. Returns "" when no entry matches or the
     * list is null or empty.
     */
    public static String getOpenTime(List<Map<String, String>> extendValueList)
    {
        String openTime = "";

        if(extendValueList == null)
            return  openTime;

        if(extendValueList.size() <= 0)
            return openTime;

        for(Map<String , String> map : extendValueList)
        {
            if(map == null)
                continue;

            String temp = map.get("code");

            if(!TextUtils.isEmpty(temp))
            {
                if(temp.equalsIgnoreCase("openTime"))
                {
                    openTime = map.get("value");
                    break;
                }
            }
        }

        return openTime;
    }

    /**
     * Returns true when any entry's code equals "park", ignoring case. The entry's value is never
     * read, so an entry whose value is "0" still counts. The boxed result is never null.
     */
    public static Boolean isPark(List<Map<String, String>> extendValueList)
    {
        boolean isPark = false;

        if(extendValueList == null)
            return isPark;

        if(extendValueList.size() <= 0)
            return isPark;

        for(Map<String , String> map : extendValueList)
        {
            if(map == null)
                continue;

            String temp = map.get("code");

            if(!TextUtils.isEmpty(temp))
            {
                if(temp.equalsIgnoreCase("park"))
                {
                    isPark = true;
                    break;
                }
            }
        }

        return isPark;
    }

    /**
     * Same scan as isPark, for the code "network".
     */
    public static Boolean isNetwork(List<Map<String, String>> extendValueList)
    {
        boolean isNetwork = false;

        if(extendValueList == null)
            return isNetwork;

        if(extendValueList.size() <= 0)
            return isNetwork;

        for(Map<String , String> map : extendValueList)
        {
            if(map == null)
                continue;

            String temp = map.get("code");

            if(!TextUtils.isEmpty(temp))
            {
                if(temp.equalsIgnoreCase("network"))
                {
                    isNetwork = true;
                    break;
                }
            }
        }

        return isNetwork;
    }

    //返回相片队列
    public static String[] fillPicCount(TextView myTextView, String photos)
    {
        // Splits a comma-separated photo list after removing one leading and one trailing comma,
        // and writes the count plus "张" into myTextView when one is given. ",a.jpg,b.jpg," gives
        // ["a.jpg", "b.jpg"] and the text "2张". null or "" gives an empty array and "0张".
        String[] result = new String[0];
        int n = 0;

        if(!TextUtils.isEmpty(photos))
        {
            String temp = ",";//分隔符
            if(photos.indexOf(temp) == 0)
                photos = photos.substring(1);//去头

            if(!TextUtils.isEmpty(photos))
            {
                if(photos.lastIndexOf(temp) == (photos.length() - 1))
                    photos = photos.substring(0, photos.length() - 1);//去尾
            }

            if(!TextUtils.isEmpty(photos))
            {
                // split drops trailing empty strings but keeps inner ones, so "a,,b" yields three
                // entries, one of them empty, and counts 3.
                result = photos.trim().split(temp);

                if(result != null)
                    n = result.length;
            }
        }

        if(myTextView != null)
        {
            myTextView.setText(n + "张");
        }

        return result;
    }
    /**
     * Joins dish names with commas and skips null entries and empty names: names A, B, C give
     * "A,B,C". A single-element list returns that element's name directly, and a null or empty
     * list gives "".
     */
    public static String getDishStr(List<SpecialtySimple> specialtyFoodList)
    {
        String result = "";

        StringBuilder sBuilder = new StringBuilder();

        if(specialtyFoodList == null)
            return result;

        int size = specialtyFoodList.size();
        if(size <= 0)
            return result;

        // The last entry is appended separately, without a comma, so the string does not end in
        // one when that entry has a name.
        if(size != 1)
        {
            for(int i = 0 ; i < size - 1; i++)
            {
                SpecialtySimple curSpecialtySimple = specialtyFoodList.get(i);
                if(curSpecialtySimple == null)
                    continue;

                String temp = curSpecialtySimple.getName();
                if(!TextUtils.isEmpty(temp))
                    sBuilder.append(temp + ",");
            }

            SpecialtySimple curSpecialtySimple = specialtyFoodList.get(size - 1);
            if(curSpecialtySimple != null)
            {
                String temp = curSpecialtySimple.getName();
                if(!TextUtils.isEmpty(temp))
                    sBuilder.append(temp);
            }

            result = sBuilder.toString();
        }
        else
        {
            SpecialtySimple curSpecialtySimple = specialtyFoodList.get(0);
            if(curSpecialtySimple != null)
                result = curSpecialtySimple.getName();
        }
        return result;
    }


    /**
     * Returns true when DataPreload.NetWorkStatusSimple reports a connection. Otherwise it shows a
     * no-network toast and returns false. A null context gives false with no toast.
     */
    public static boolean isValidate(Context mContext)
    {
        boolean isOk = false;

        if(mContext != null)
        {
            if(DataPreload.NetWorkStatusSimple(mContext))
                isOk = true;
            else
            {
                Toast.makeText(mContext, "目前无网络连接,请稍后再试！", Toast.LENGTH_SHORT).show();
            }
        }

        return isOk;
    }

    //判断主存储空间是否足够
    public static boolean isAvaiableSpace(int sizeMb)
    {
        // Checks whether mounted external storage has at least sizeMb megabytes free. A state
        // other than MEDIA_MOUNTED, including read-only, gives false.
        boolean z = false;

        //判断状态
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
        {
            // 拿到sdcard路径
            String sdcard = Environment.getExternalStorageDirectory().getPath();

            // 拿到fs统计对象
            StatFs statFs = new StatFs(sdcard);

            // 得到block容量
            long blockSize = statFs.getBlockSize();
            // 可用块数
            long blocks = statFs.getAvailableBlocks();
            // 得到可用空间大小(MB)
            long availableSpare = (blocks * blockSize) / 1024/1024;

            // The multiplication is done in long, and both divisions truncate. 5,000 free blocks
            // of 4,096 bytes are 20,480,000 bytes, which gives 19 MB, so a request for 20 fails.
            System.out.println("availableSpare = " + availableSpare);
            if(sizeMb <= availableSpare)
                z = true;
            else
                z = false;
        }
        return z;
    }



    //照片获取意图
    public static Intent getPhotoPickIntent(File file_photo) {
        // Builds an ACTION_GET_CONTENT picker limited to image MIME types, with EXTRA_OUTPUT set
        // to file_photo and JPEG output hints. The picking app decides whether to honour these
        // extras.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(file_photo));
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        return intent;
    }


    //照片获取得到相片的路径
    public static File doAfterPhotoPick(File file_photo , Intent data ,ImageView imageView , int width , int height , Activity mActivity)
    {
        // Handles a picked image. When no target file is given, it chooses a timestamped .jpg
        // under the external qdh directory and passes its bare name down for the /sdcard fallback
        // path. getBitmapByFile decodes a downsampled bitmap. The file it reports replaces the
        // returned one when set. imageView must be non-null whenever a bitmap is produced.
        String fileName = "";

        if(file_photo == null)
        {
            File dir = new File( Environment.getExternalStorageDirectory().getAbsolutePath() + "/qdh/");
            if (!dir.exists())
                dir.mkdirs();

            fileName = System.currentTimeMillis() + ".jpg";
            file_photo = new File(dir, fileName);
        }

        File curFile = file_photo;

        MyBeanOne curMyBeanOne = getBitmapByFile(file_photo ,data , width , height  ,mActivity ,fileName);
        if(curMyBeanOne != null)
        {
            File temp = curMyBeanOne.getFile();
            if(temp != null)
                curFile = temp;

            Bitmap bitmap = curMyBeanOne.getBitmap();
            if(bitmap != null)
            {
                // Sets the bitmap as the view's background, not its image content, so it is
                // stretched to the view's bounds.
                imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));// 将图片显示到ImageView中
            }
        }
        return  curFile;
    }


    /**
     * First decode attempt for doAfterPhotoPick. ImageUtil.decodeSampledBitmapFromFile reads file
     * scaled toward width × height. On success the smaller bitmap is written back over file, so
     * the full-size original is replaced. When that decode gives null, the Intent-based overload
     * is tried, and its bean, carrying its own file, replaces this one. file must be non-null
     * because its path is read unconditionally.
     */
    private static MyBeanOne getBitmapByFile(File file ,Intent data , int width , int height , Activity mActivity , String fileName)
    {
        MyBeanOne curMyBeanOne = new MyBeanOne();

        if(file != null)
            curMyBeanOne.setFile(file);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int realHeight = options.outHeight;
        int realWidth = options.outWidth;

        int sampleSize = realHeight / 100;
        if (realWidth / 100 > sampleSize)
            sampleSize = realWidth / 100;

        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;

        try {
            Bitmap bitmap1 = ImageUtil.decodeSampledBitmapFromFile(
                    file.getAbsolutePath(), width, height);
            if (bitmap1 != null) {
                // Because the source is overwritten, a later call on the same file starts from the
                // already reduced image.
                ImageUtil.saveBitmap2file(bitmap1, file.getAbsolutePath());
                com.dalnovio.util.MyLog.i("0624:宽度:" + bitmap1.getWidth() + ",高度:"
                        + bitmap1.getHeight());
            }

            if (bitmap1 == null)
            {
                curMyBeanOne = getBitmapByFile(data ,fileName ,mActivity , file , width ,height);

                if(curMyBeanOne != null)
                    bitmap1 = curMyBeanOne.getBitmap();
            }

            if(bitmap1 != null)
                curMyBeanOne.setBitmap(bitmap1);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return curMyBeanOne;
    }

    /**
     * Fallback decoder. It resolves a path either from the Intent's content URI, through the
     * MediaStore DATA column, or, when there is no URI, as /sdcard/ plus fileName. It then reads
     * the EXIF orientation, decodes with a power-of-two sample size chosen from the target size,
     * and rotates the result upright. If that still yields nothing, it uses the small bitmap that
     * a camera app may put in the Intent's "data" extra. The returned bean carries the resolved
     * file and any bitmap found.
     */
    private static MyBeanOne getBitmapByFile(Intent data ,String fileName ,Activity mActivity ,File file_photo ,int sWidth ,int sHeight)
    {
        MyBeanOne result = new MyBeanOne();

        if(file_photo != null)
        {
            com.dalnovio.util.MyLog.i("0627:4:file_photo is not null");
            result.setFile(file_photo);
        }

        Bitmap bitmap = null;

        String uri = "";
        if(data != null)
        {
            com.dalnovio.util.MyLog.i("0627:5:data is not null");
            uri = data.getDataString();
        }
        else
        {
            com.dalnovio.util.MyLog.i("0627:6:data is  null");
        }

        if(TextUtils.isEmpty(uri))
        {
            uri = "/sdcard/" + fileName;
            com.dalnovio.util.MyLog.i("0627:uri" + uri);
            com.dalnovio.util.MyLog.i("0627:7:uri is  null");
        }
        else
        {
            com.dalnovio.util.MyLog.i("0627:8:uri is not null");
            // The MediaStore query maps a content URI to its path on disk, and managedQuery ties
            // the cursor to the activity's lifecycle. An empty cursor makes getString throw, and
            // nothing here catches that.
            String[] proj = {MediaStore.Images.Media.DATA};
            @SuppressWarnings("deprecation")
            Cursor cursor = mActivity.managedQuery(Uri.parse(uri), proj, null,
                    null, null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            uri = cursor.getString(column_index);
        }

        String furi = uri;
        uri = "file://" + uri;

        try
        {
            File file_photo2 = new File(furi);
            result.setFile(file_photo2);

            ContentResolver cr = mActivity.getContentResolver();

            ExifInterface exif = null;
            try {
                exif = new ExifInterface(furi);
            } catch (IOException e) {
                e.printStackTrace();
            }

            String sOri = "";
            if(exif != null)
                sOri = exif.getAttribute(ExifInterface.TAG_ORIENTATION);

            InputStream in =cr.openInputStream(Uri.parse(uri));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true; // 获取尺寸

            // The bounds-only pass fills outWidth and outHeight without allocating pixels, and the
            // sample-size loop needs those values.
            BitmapFactory.decodeStream(in, null, options);

            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            int mWidth = options.outWidth;   //宽度
            int mHeight = options.outHeight;   //高度
            int s = 1;
            // Doubles s while either dimension would stay above twice the target. Example: a 4000
            // × 3000 image with a 400 × 300 target gives s = 8, since 4000/8 = 500 ≤ 800 and
            // 3000/8 = 375 ≤ 600, which produces a 500 × 375 bitmap.
            while ((mWidth / s > 2 * sWidth)
                    || (mHeight / s > 2 * sHeight)) {
                s *= 2;
            }

            // The decode needs fresh options and a second stream: the first stream was consumed by
            // the bounds pass, and the old options still have inJustDecodeBounds set.
            options = new BitmapFactory.Options();
            options.inSampleSize = s;
            in = cr.openInputStream(Uri.parse(uri));
            bitmap = BitmapFactory.decodeStream(in, null, options);
            //圖片旋轉
            if(sOri != null && !sOri.equals("")){
                // EXIF orientations 6, 3 and 8 mean the stored image must turn 90°, 180° and 270°
                // clockwise to display upright; 270° is written here as −90. Other values,
                // including 1 (normal) and the mirrored codes, leave the bitmap as decoded.
                // createBitmap returns a new rotated copy.
                if(sOri.equals("6")){
                    Matrix matrix=new Matrix();
                    matrix.setRotate(90);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }else if(sOri.equals("3")){
                    Matrix matrix=new Matrix();
                    matrix.setRotate(180);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }else if (sOri.equals("8")){
                    Matrix matrix=new Matrix();
                    matrix.setRotate(-90);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
            }
            try {
                in.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }

        // Last resort for camera results, where the "data" extra holds a small thumbnail bitmap.
        // getExtras() is null when the Intent carries no extras, and the catch turns that into no
        // bitmap.
        if (bitmap == null && data != null)
        {
            try
            {
                bitmap = (Bitmap) data.getExtras().get("data");
            }
            catch (NullPointerException e)
            {
                e.printStackTrace();
            }
        }

        if(bitmap != null)
            result.setBitmap(bitmap);

        return result;
    }


    /**
     * Handles a camera capture written to file_photo, or to a new timestamped .jpg under the
     * external qdh directory when none is given. It notifies observers of that file's URI, decodes
     * and downsizes it through getBitmapByFileTwo, shows it as imageView's background, and returns
     * the file the bean reports. fileName for the fallback gets the full absolute path, not a bare
     * name.
     */
    public static  File doAfterCamera(File file_photo ,ImageView imageView , Activity mActivity , Intent data , int sWidth ,int sHeight)
    {
        if (file_photo == null)
        {
            File dir = new File( Environment.getExternalStorageDirectory().getAbsolutePath() + "/qdh/");
            if (!dir.exists()) {
                dir.mkdirs();
            }

            file_photo = new File(dir, System.currentTimeMillis() + ".jpg");
        }

        File result = file_photo;
        Uri selectedImage = Uri.fromFile(file_photo);

        if (selectedImage != null) {
            // notifyChange tells content observers registered on this file URI that its content
            // changed.
            mActivity.getContentResolver().notifyChange(selectedImage, null);
        }

        MyBeanOne curMyBeanOne = getBitmapByFileTwo(data, file_photo.getAbsolutePath() ,mActivity  , file_photo , sWidth , sHeight);
        if(curMyBeanOne != null)
        {
            Bitmap bitmap = curMyBeanOne.getBitmap();

            imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));

            result = curMyBeanOne.getFile();
        }

        return result;
    }

    /**
     * Same first-pass decode as getBitmapByFile(File, …): it decodes toward sWidth × sHeight,
     * overwrites file_photo with the smaller bitmap, and falls back to the Intent-based overload
     * when decoding fails. Here only the fallback's bitmap is taken; the returned file stays
     * file_photo. file_photo must be non-null, since its path is read before the try.
     */
    private static MyBeanOne getBitmapByFileTwo(Intent data ,String fileName ,Activity mActivity ,File file_photo ,int sWidth ,int sHeight)
    {
        Bitmap bitmap = null;
        MyBeanOne result = new MyBeanOne();

        if(file_photo != null)
        {
            result.setFile(file_photo);
            com.dalnovio.util.MyLog.i("0627:fill is not null");
        }
        else
        {
            com.dalnovio.util.MyLog.i("0627:fill is  null");
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file_photo.getAbsolutePath(), options);
        int realHeight = options.outHeight;
        int realWidth = options.outWidth;

        int sampleSize = realHeight / 100;
        if (realWidth / 100 > sampleSize)
            sampleSize = realWidth / 100;

        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;

        try
        {
            bitmap = ImageUtil.decodeSampledBitmapFromFile(
                    file_photo.getAbsolutePath(), sWidth, sHeight);


            if (bitmap != null)
            {
                ImageUtil.saveBitmap2file(bitmap, file_photo.getAbsolutePath());
                com.dalnovio.util.MyLog.i("0624:宽度:" + bitmap.getWidth() + ",高度:" + bitmap.getHeight());
                com.dalnovio.util.MyLog.i("0627:1:bitmap is not null");
            }

            if (bitmap == null) {
                com.dalnovio.util.MyLog.i("0627:1:bitmap is  null");
                MyBeanOne curMyBeanOne = getBitmapByFile(data ,fileName ,mActivity ,file_photo , sWidth ,sHeight);
                if(curMyBeanOne != null)
                {
                    com.dalnovio.util.MyLog.i("0627:2:curMyBeanOne is not null");
                    bitmap = curMyBeanOne.getBitmap();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if(bitmap != null)
            result.setBitmap(bitmap);
        else
            com.dalnovio.util.MyLog.i("0627:3:bitmap is  null");

        return  result;
    }


    /**
     * Resolves a content URI to a filesystem path from the MediaStore DATA column of the first
     * row. getColumnIndexOrThrow throws IllegalArgumentException when that column is absent, and
     * an empty cursor makes getString throw.
     */
    public static String getFilePathFromUri(Uri uri , Activity mActivity)
    {
        String filepath = uri.toString();
        Uri temUri = Uri.parse(filepath);
        String[] proj = { MediaStore.Images.Media.DATA };
        @SuppressWarnings("deprecation")
        Cursor actualimagecursor = mActivity.managedQuery(temUri, proj, null, null,
                null);
        int actual_image_column_index = actualimagecursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        actualimagecursor.moveToFirst();
        filepath = actualimagecursor.getString(actual_image_column_index);

        return filepath;
    }

    /**
     * Writes a downsampled JPEG copy of the image at path into a new timestamped file under the
     * external qdh directory and returns the new path; the source file is left as it was.
     * calculateInSampleSize chooses the factor from reqWidth × reqHeight, and values below 1 are
     * raised to 1. Quality 100 keeps JPEG loss minimal, so the size drops through the smaller
     * dimensions. The qdh directory must already exist, or FileOutputStream throws.
     */
    public static String resizeImageFile(String path , int reqWidth , int reqHeight) throws IOException {
        // 获得图片的宽高
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels, and
        // calculateInSampleSize reads those values.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inJustDecodeBounds= false;
        // 计算缩放比例
        int be = ImageUtil.calculateInSampleSize(options, reqWidth, reqHeight);

        if (be <= 0)
            be = 1;

        options.inSampleSize = be;

        Bitmap bitmap = BitmapFactory.decodeFile(path,options);

        String temp = Environment.getExternalStorageDirectory() + "/qdh/"
                + Calendar.getInstance().getTimeInMillis() + ".jpg";

        File file = new File(temp);

        FileOutputStream out = new FileOutputStream(file);

        if(bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out))
        {
            out.flush();
            out.close();
        }

        return temp;
    }




    //置所有选中状态
    public static void setAllChecked(final boolean isChecked)
    {
        // Sets the checked flag on every goods row (type 0) of the shared cart, while header and
        // reserved rows keep theirs. The same list object is stored back in MyApp, so anyone
        // holding the list sees the change at once.
        MyApp app = MyApp.getInstance();

        List<ShoppingCartItem> myList = app.getShoppingCartItemList();

        if(myList == null)
            return;

        int size = myList.size();

        if(size <= 0)
            return;

        for(ShoppingCartItem x : myList)
        {
            if(x.getType() == 0)
                x.setChecked(isChecked);
        }

        app.setShoppingCartItemList(myList);
    }

    /**
     * Totals num × price over the checked goods rows. Example: 2 × 15.5 checked plus 1 × 10
     * unchecked gives 31.0. A negative sum, from negative prices or counts, is raised to 0.
     */
    public static double getPriceTotal()
    {
        double result = 0.0;//最小值
        MyApp app = MyApp.getInstance();

        List<ShoppingCartItem> myList = app.getShoppingCartItemList();

        if(myList == null)
            return result;

        int size = myList.size();

        if(size <= 0)
            return result;

        for(ShoppingCartItem x : myList)
        {
            if(x.getType() == 0)
            {
                double curPrice = x.getPrice();
                int num = x.getNum();
                double price = num * curPrice;

                if(x.isChecked())
                    result += price;
            }
        }

        if(result < 0.0)//如果结果小于零
            result = 0;

        return result;
    }

    /**
     * Sets the checked flag of every goods row with this id, so duplicate rows all change. Header
     * and reserved rows never match, even with the same id.
     */
    public static void refreshShoppingCart(long id , final boolean isCheck)
    {
        MyApp app = MyApp.getInstance();

        List<ShoppingCartItem> myList = app.getShoppingCartItemList();

        if(myList == null)
            return;

        int size = myList.size();

        if(size <= 0)
            return;

        for(ShoppingCartItem x : myList)
        {
            if(x.getType() == 0 && x.getId() == id)
                x.setChecked(isCheck);
        }

        app.setShoppingCartItemList(myList);
    }


    /**
     * Replaces the count of every goods row with this id. num is stored as given, with no bounds
     * check, so 0 or a negative leaves the row in the cart.
     */
    public static void resetNum(long id , final int num)
    {
        MyApp app = MyApp.getInstance();

        List<ShoppingCartItem> myList = app.getShoppingCartItemList();

        if(myList == null)
            return;

        int size = myList.size();

        if(size <= 0)
            return;

        for(ShoppingCartItem x : myList)
        {
            if(x.getType() == 0 && x.getId() == id)
                x.setNum(num);
        }
        app.setShoppingCartItemList(myList);
    }


    //删除选中的商品

    public static List<ShoppingCartItem> deleteShoppingCart()
    {
        // Removes checked goods rows, then removes every non-reserved row whose provider id now
        // occurs exactly once in the list. That second pass drops headers left without goods: a
        // header for provider 7 plus one checked item leaves only the header, which getNum counts
        // once, so it goes too. A goods row whose header is absent is dropped by the same rule.
        // The method returns MyApp's list after storing it back.
        MyApp app = MyApp.getInstance();

        List<ShoppingCartItem> myList = app.getShoppingCartItemList();

        List<ShoppingCartItem> delList1 = new ArrayList<ShoppingCartItem>();

        if(myList == null)
            return app.getShoppingCartItemList();

        int size = myList.size();

        if(size <= 0)
            return app.getShoppingCartItemList();

        for(ShoppingCartItem x : myList)
        {
            if(x.getType() == 0 && x.isChecked())
                delList1.add(x);
        }

        // removeAll matches by equals, so which rows it removes depends on how ShoppingCartItem
        // defines equality.
        myList.removeAll(delList1);

        List<ShoppingCartItem> delList2 = new ArrayList<ShoppingCartItem>();

        if(myList != null && myList.size() > 0)
        {
            for(ShoppingCartItem z : myList)
            {
                // getNum counts rows of every type, headers included, so a header with one goods
                // row left counts 2 and stays.
                if(getNum(z.getProviderId() , myList) == 1 && z.getType() != 3)
                    delList2.add(z);
            }
            myList.removeAll(delList2);
        }

        app.setShoppingCartItemList(myList);
        return app.getShoppingCartItemList();
    }


    /**
     * Adds one unit of a goods item and returns the new list, which is also stored in MyApp. There
     * are three cases. If the provider has no header yet, a new header and the goods row go to the
     * front, ahead of all existing rows. If the header exists but the goods row does not, the
     * goods row is inserted right after the first matching header, or appended if no header row
     * matches. If both exist, the existing row's count grows by 1 and the new row is discarded. A
     * null mGoodsInfo leaves the list as it was.
     */
    public static List<ShoppingCartItem> addShoppingCart(GoodsInfo mGoodsInfo)
    {
        List<ShoppingCartItem> result = new ArrayList<ShoppingCartItem>();

        MyApp app = MyApp.getInstance();

        List<ShoppingCartItem> myList = app.getShoppingCartItemList();

        if(myList == null)
            myList = new ArrayList<ShoppingCartItem>();

        if(mGoodsInfo != null)
        {
            long id = mGoodsInfo.getId();
            long providerId = mGoodsInfo.getProviderId();//得到提供商编号

            String name = mGoodsInfo.getName();
            if(TextUtils.isEmpty(name))
                name = "特产";

            int num = 1;


            String img = mGoodsInfo.getImage();
            if(TextUtils.isEmpty(img))
                img = "";

            double price = mGoodsInfo.getSellPrice();
            int type = 0;

            ShoppingCartItem curShoppingCartItem = new ShoppingCartItem();
            curShoppingCartItem.setId(id);
            curShoppingCartItem.setName(name);
            curShoppingCartItem.setImg(img);
            curShoppingCartItem.setNum(num);
            curShoppingCartItem.setPrice(price);
            curShoppingCartItem.setProviderId(providerId);
            curShoppingCartItem.setType(type);

            boolean isAdd = false;

            //得到商家
            ShoppingCartItem curproviderItem = getShoppingCartItem(providerId, 1);
            //得到商品
            ShoppingCartItem curItem = getShoppingCartItem(id, 0);


            //先添加商家
            if(curproviderItem == null)
            {
                ShoppingCartItem curproviderItem1 = new ShoppingCartItem();

                providerId = mGoodsInfo.getProviderId();

                String providerName = mGoodsInfo.getProviderName();
                if(TextUtils.isEmpty(providerName))
                    providerName = "特产店";

                curproviderItem1.setId(providerId);
                curproviderItem1.setName(providerName);
                curproviderItem1.setProviderId(providerId);
                curproviderItem1.setType(1);
                result.add(curproviderItem1);

                //再添加商品

                result.add(curShoppingCartItem);

                for(ShoppingCartItem z : myList)
                {
                    result.add(z);
                }
            }
            else if(curItem == null)
            {
                for(ShoppingCartItem z : myList)
                {
                    result.add(z);
                    // isAdd prevents a second insertion when several header rows share this
                    // provider id.
                    if(z.getType() == 1 && z.getProviderId() == providerId && !isAdd)
                    {
                        result.add(curShoppingCartItem);
                        isAdd = true;
                    }
                }

                if(!isAdd)
                    result.add(curShoppingCartItem);
            }
            else
            {
                for(ShoppingCartItem z : myList)
                {
                    if(z.getType() == 0 && z.getId() == id)
                        z.setNum(z.getNum() + 1);
                    result.add(z);
                }
            }
        }
        else
            result = myList;

        app.setShoppingCartItemList(result);

        return result;
    }

    /**
     * Returns the first row of the given type in MyApp's cart. Headers (type 1) are matched on
     * providerId; every other type is matched on id. Returns null when the cart is null or nothing
     * matches.
     */
    public static ShoppingCartItem getShoppingCartItem(long id ,final int type)
    {
        ShoppingCartItem curShoppingCartItem = null;

        MyApp app = MyApp.getInstance();

        List<ShoppingCartItem> myList = app.getShoppingCartItemList();

        if(myList == null)
            return  curShoppingCartItem;

        for(ShoppingCartItem x : myList)
        {
            if(type == 1)
            {
                //如果类型为提供商并且编号相同
                if(x.getType() == type && x.getProviderId() == id)
                {
                    curShoppingCartItem = x;
                    break;
                }
            }
            else
            {
                if(x.getType() == type && x.getId() == id)
                {
                    curShoppingCartItem = x;
                    break;
                }
            }
        }

        return curShoppingCartItem;
    }

    /**
     * Counts units, not rows: goods rows with num 2 and 3 give 5. Header and reserved rows are
     * ignored.
     */
    public static int getShoppingCartNum()
    {
        int size = 0;
        MyApp app = MyApp.getInstance();

        List<ShoppingCartItem> myList = app.getShoppingCartItemList();

        if(myList == null)
            return size;

        for(ShoppingCartItem x : myList)
        {
            if(x.getType() == 0)
                size += x.getNum();
        }
        return size;
    }

    /**
     * Replaces the shared cart with DataTest's sample list.
     */
    public static void test()
    {
        List<ShoppingCartItem> myList = DataTest.getShoppingCartItemListTest();
        MyApp app = MyApp.getInstance();
        app.setShoppingCartItemList(myList);
    }

    //得到提供商商品数目
    public static int getNum(long id ,List<ShoppingCartItem> myList)
    {
        // Counts rows of every type whose providerId equals id, headers included. A null or empty
        // list gives 0.
        int result = 0;

        if(myList == null || myList.size() <= 0)
            return  result;

        for(ShoppingCartItem x : myList)
        {
            if(id == x.getProviderId())
                result++;
        }
        return result;
    }

    /**
     * Keeps a reserved type-3 row (id 6, empty name) in a long cart and removes it from a short
     * one, then stores the list in MyApp. The size check counts the reserved row itself. 5 rows
     * without one gain it and become 6; 4 real rows plus the reserve (5) keep it; 3 real rows plus
     * the reserve (4) lose it. A null list is stored as null.
     */
    public static List<ShoppingCartItem> wellDone(List<ShoppingCartItem> myList)
    {
        List<ShoppingCartItem> result = myList;

        if(myList != null && myList.size() > 4)
        {
            boolean isAdd = true;

            for(ShoppingCartItem x : myList)
            {
                //给删除全部预留的
                if(x.getType() == 3)
                    isAdd = false;
            }
            //如果还没有预留项
            if(isAdd)
            {
                //如果数目大于4个位数
                ShoppingCartItem temp6 = new ShoppingCartItem();

                temp6.setId(6);
                temp6.setType(3);
                temp6.setName("");

                // The row is appended to the list that was passed in, and that same list is
                // returned and stored.
                myList.add(temp6);
            }
        }
        else if(myList != null)
        {
            List<ShoppingCartItem> myList2 = myList;
            //如果小于等于4就要删除预留
            Iterator<ShoppingCartItem> iterator = myList2.iterator();
            // Iterator.remove is used because removing through the list during iteration would
            // throw ConcurrentModificationException.
            while(iterator.hasNext())
            {
                if(iterator.next().getType() == 3)
                    iterator.remove();
            }
            result = myList2;
        }

        MyApp app = MyApp.getInstance();
        app.setShoppingCartItemList(result);
        return result;
    }

    /**
     * Converts points to map entries of type "8", copying id, name and coordinates. In a HashSet,
     * duplicates collapse only as MapCommonData's equals and hashCode define them, and iteration
     * order is not the input order.
     */
    public static Set<MapCommonData> getMapCommonDataSet(List<Point> hotelList)
    {
        Set<MapCommonData> allItemList = new HashSet<MapCommonData>();

        if(hotelList != null && hotelList.size() > 0)
        {
            for(Point point : hotelList)
            {
                MapCommonData data = new MapCommonData();
                data.setId(point.getId());
                data.setName(point.getName());
                data.setLatitude(point.getLat());
                data.setLongitude(point.getLon());
                data.setType("8");
                allItemList.add(data);
            }
        }

        return allItemList;
    }

    /**
     * Builds overlay items with coordinates stored as integer microdegrees: latitude 30.5 becomes
     * 30500000, and the int cast truncates any fraction beyond that.
     */
    public static List<OverlayItem> getOverlayItemList(List<Point> hotelList)
    {
        List<OverlayItem> list = new ArrayList<OverlayItem>();

        if(hotelList != null && hotelList.size() > 0)
        {
            for(Point point : hotelList)
            {
                String name = point.getName();//得到名字
                String address = point.getAddress();
                int lat = (int)(point.getLat() * 1E6);
                int lon = (int)(point.getLon() * 1E6);

                OverlayItem data = new OverlayItem(new GeoPoint(lat, lon), name, address);

                list.add(data);
            }
        }

        return  list;
    }

    /**
     * Keeps items strictly inside latitude 26–31 and longitude 118–122, in degrees. Points on a
     * boundary, at (0, 0) or anywhere else are dropped. Every item must have a non-null point.
     */
    public static List<OverlayItem> getValidOverlayItemList(List<OverlayItem> listP)
    {
        List<OverlayItem> result = new ArrayList<OverlayItem>();

        if(listP != null && listP.size() > 0)
        {
            for(OverlayItem curOverlayItem : listP)
            {
                GeoPoint temp = curOverlayItem.getPoint();

                int curLat = temp.getLatitudeE6();
                int curLon = temp.getLongitudeE6();

                double mLat1 = curLat / 1E6;
                double mLon1 = curLon / 1E6;

                if(mLat1 > 26 && mLat1 < 31 && mLon1 > 118 && mLon1 < 122)
                    result.add(curOverlayItem);
            }
        }

        return result;
    }

    /**
     * Same bounds filter for MapCommonData, whose coordinates are already in degrees. The result
     * follows the set's iteration order.
     */
    public static List<MapCommonData> getValidOverlayItemList(Set<MapCommonData> mySet)
    {
        List<MapCommonData> result = new ArrayList<MapCommonData>();

        if(mySet != null && mySet.size() > 0)
        {
            for(MapCommonData curMapCommonData : mySet)
            {
                double mLat1 = curMapCommonData.getLatitude();
                double mLon1 = curMapCommonData.getLongitude();

                if(mLat1 > 26 && mLat1 < 31 && mLon1 > 118 && mLon1 < 122)
                    result.add(curMapCommonData);
            }
        }

        return  result;
    }


    /**
     * Computes the bounding box of the in-bounds items in microdegrees, with its midpoint as the
     * center GeoPoint. Example: latitudes 29.0 and 30.0 give minLat 29000000, maxLat 30000000 and
     * a center latitude of 29500000. With no valid items every bound is 0 and the center stays (0,
     * 0).
     */
    public static MapBeanOne getMapBeanOne(List<OverlayItem> listP)
    {
        MapBeanOne result = new MapBeanOne();
        List<OverlayItem> list = getValidOverlayItemList(listP);

        //原始点
        double mLat1 = 0;
        double mLon1 = 0;
        GeoPoint curGeoPoint = new GeoPoint((int)(mLat1 * 1E6),(int)(mLon1 * 1E6));

        int maxLat = 0;
        int maxLon = 0;

        int minLat = 0;
        int minLon = 0;

        if(list != null && list.size() > 0)
        {
            // Minima and maxima start from the first item, not from 0, so minLat and minLon can
            // take the real values; a start at 0 would hold them at 0, below every point in range.
            GeoPoint temp = list.get(0).getPoint();
            maxLat = temp.getLatitudeE6();
            maxLon = temp.getLongitudeE6();

            minLat = temp.getLatitudeE6();
            minLon = temp.getLongitudeE6();

            for(OverlayItem curOverlayItem : list)
            {
                GeoPoint temp1 = curOverlayItem.getPoint();
                int curLat = temp1.getLatitudeE6();
                int curLon = temp1.getLongitudeE6();

                if(curLat > maxLat)
                    maxLat = curLat;
                if(curLon > maxLon)
                    maxLon = curLon;

                if(curLat < minLat)
                    minLat = curLat;
                if(curLon < minLon)
                    minLon = curLon;
            }

            curGeoPoint.setLatitudeE6((maxLat + minLat)/2);
            curGeoPoint.setLongitudeE6((maxLon + minLon)/2);
        }

        result.setMaxLat(maxLat);
        result.setMaxLon(maxLon);

        result.setMinLat(minLat);
        result.setMinLon(minLon);

        result.setCentorGeoPoint(curGeoPoint);
        return result;
    }

    /**
     * Same bounding box as the overlay version, for MapCommonData in degrees; values are converted
     * to microdegrees with truncating casts before comparison.
     */
    public static MapBeanOne getMapBeanOne(Set<MapCommonData> mySet)
    {
        MapBeanOne result = new MapBeanOne();
        List<MapCommonData> list = getValidOverlayItemList(mySet);

        //原始点
        double mLat1 = 0;
        double mLon1 = 0;
        GeoPoint curGeoPoint = new GeoPoint((int)(mLat1 * 1E6),(int)(mLon1 * 1E6));

        int maxLat = 0;
        int maxLon = 0;

        int minLat = 0;
        int minLon = 0;

        if(list != null && list.size() > 0)
        {
            MapCommonData temp = list.get(0);
            maxLat = (int)(temp.getLatitude() * 1E6);
            maxLon = (int)(temp.getLongitude() * 1E6);

            minLat = (int)(temp.getLatitude() * 1E6);
            minLon = (int)(temp.getLongitude() * 1E6);

            for(MapCommonData curMapCommonData : list)
            {
                MapCommonData temp1 = curMapCommonData;
                int curLat = (int)(temp1.getLatitude() * 1E6);
                int curLon = (int)(temp1.getLongitude() * 1E6);

                if(curLat > maxLat)
                    maxLat = curLat;
                if(curLon > maxLon)
                    maxLon = curLon;

                if(curLat < minLat)
                    minLat = curLat;
                if(curLon < minLon)
                    minLon = curLon;
            }

            curGeoPoint.setLatitudeE6((maxLat + minLat)/2);
            curGeoPoint.setLongitudeE6((maxLon + minLon)/2);
        }

        result.setMaxLat(maxLat);
        result.setMaxLon(maxLon);

        result.setMinLat(minLat);
        result.setMinLon(minLon);

        result.setCentorGeoPoint(curGeoPoint);
        return result;
    }


    /**
     * List form of the bounds filter; it keeps the input order.
     */
    public static List<MapCommonData> getValidOverlayItemListTwo(List<MapCommonData> listP)
    {
        List<MapCommonData> result = new ArrayList<MapCommonData>();

        if(listP != null && listP.size() > 0)
        {
            for(MapCommonData curMapCommonData : listP)
            {
                double mLat1 = curMapCommonData.getLatitude();
                double mLon1 = curMapCommonData.getLongitude();

                if(mLat1 > 26 && mLat1 < 31 && mLon1 > 118 && mLon1 < 122)
                    result.add(curMapCommonData);
            }
        }

        return result;
    }

    /**
     * List counterpart of getMapBeanOne(Set), built on getValidOverlayItemListTwo.
     */
    public static MapBeanOne getMapBeanOneTwo(List<MapCommonData> listP)
    {
        List<MapCommonData> list = getValidOverlayItemListTwo(listP);
        MapBeanOne result = new MapBeanOne();

        //原始点
        double mLat1 = 0;
        double mLon1 = 0;
        GeoPoint curGeoPoint = new GeoPoint((int)(mLat1 * 1E6),(int)(mLon1 * 1E6));

        int maxLat = 0;
        int maxLon = 0;

        int minLat = 0;
        int minLon = 0;

        if(list != null && list.size() > 0)
        {
            MapCommonData temp = list.get(0);
            maxLat = (int)(temp.getLatitude() * 1E6);
            maxLon = (int)(temp.getLongitude() * 1E6);

            minLat = (int)(temp.getLatitude() * 1E6);
            minLon = (int)(temp.getLongitude() * 1E6);

            for(MapCommonData curMapCommonData : list)
            {
                MapCommonData temp1 = curMapCommonData;
                int curLat = (int)(temp1.getLatitude() * 1E6);
                int curLon = (int)(temp1.getLongitude() * 1E6);

                if(curLat > maxLat)
                    maxLat = curLat;
                if(curLon > maxLon)
                    maxLon = curLon;

                if(curLat < minLat)
                    minLat = curLat;
                if(curLon < minLon)
                    minLon = curLon;
            }

            curGeoPoint.setLatitudeE6((maxLat + minLat)/2);
            curGeoPoint.setLongitudeE6((maxLon + minLon)/2);
        }

        result.setMaxLat(maxLat);
        result.setMaxLon(maxLon);

        result.setMinLat(minLat);
        result.setMinLon(minLon);

        result.setCentorGeoPoint(curGeoPoint);
        return result;
    }

    /**
     * Two pairs per entry: one goods item with id 5 and count 2 gives "goodsId=5&reserveNum=2&".
     * Null entries are skipped, and the result ends with "&".
     */
    public static String getGoodsBookItemString(List<GoodsBookItem> goodsBookItemList) {

        String str = "";
        StringBuffer curStringBuffer = new StringBuffer("");

        if(goodsBookItemList == null)
            return str;

        int size = goodsBookItemList.size();

        if(size <= 0)
            return str;

        for(int i = 0 ; i < size ; i++)
        {
            GoodsBookItem curGoodsBookItem = goodsBookItemList.get(i);

            if(curGoodsBookItem == null)
                continue;

            long goodsId = curGoodsBookItem.getGoodsId();
            int reserveNum = curGoodsBookItem.getReserveNum();

            curStringBuffer.append("goodsId=" + goodsId + "&");
            curStringBuffer.append("reserveNum=" + reserveNum + "&");

            str = curStringBuffer.toString();
        }
        return str;
    }

    /**
     * Same pattern for scenic tickets, with ticketId and reserveNum pairs.
     */
    public static String getScenicBookItemString(List<ScenicBookItem> scenicBookItemList) {
        String str = "";
        StringBuffer curStringBuffer = new StringBuffer("");

        if(scenicBookItemList == null)
            return str;

        int size = scenicBookItemList.size();

        if(size <= 0)
            return str;

        for(int i = 0 ; i < size ; i++)
        {
            ScenicBookItem curScenicBookItem = scenicBookItemList.get(i);

            if(curScenicBookItem == null)
                continue;

            long ticketId = curScenicBookItem.getTicketId();
            int reserveNum = curScenicBookItem.getReserveNum();

            curStringBuffer.append("ticketId=" + ticketId + "&");
            curStringBuffer.append("reserveNum=" + reserveNum + "&");

            str = curStringBuffer.toString();
        }
        return str;
    }

    /**
     * Returns the first ticket whose type matches, or null. tickets must be non-null because it is
     * iterated directly; null entries are skipped.
     */
    public static TicketSimple getType(int type , List<TicketSimple> tickets)
    {
        TicketSimple curTicketSimple = null;

        for(TicketSimple ticketSimple : tickets)
        {
            if(ticketSimple == null)
                continue;

            if(type == ticketSimple.getType())
            {
                curTicketSimple = ticketSimple;
                break;
            }
        }

        return curTicketSimple;
    }

    /**
     * Puts an unrestricted "不限" choice with an empty code ahead of the given types, leaving the
     * input list unmodified. A null input gives an empty list without that choice.
     */
    public static List<ProviderType> getProviderTypeList(List<ProviderType> listP)
    {
        List<ProviderType> result = new ArrayList<ProviderType>();

        if(listP != null)
        {
            ProviderType curProviderType = new ProviderType();
            curProviderType.setName("不限");
            curProviderType.setCode("");

            result.add(curProviderType);

            result.addAll(listP);
        }

        return result;
    }

    /**
     * Cuts the string at its first underscore, so "abc_200x200.jpg" gives "abc". An underscore at
     * index 0, or no underscore, leaves the string unchanged. Null or empty input is returned as
     * it is.
     */
    public static String getTrueUrl(String oldImage)
    {
        String str = oldImage;

        if(!TextUtils.isEmpty(str))
        {
            int index = str.indexOf("_");
            if(index > 0 )
                str = str.substring(0 , index);
        }
        return str;
    }
}
