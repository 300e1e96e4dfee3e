/*
 * Builds the rows of a message list for the current user from three stores of offline data: GG
 * notices, comments and talk messages, each looked up by the uid held in the application object.
 * getMsgList appends rows to the caller's list, notifies the adapter after each append, and
 * returns that same list. The GG summary row comes first, then the comment summary row, then one
 * row per talk message whose type is 1813, 1816, 2000 or 3008. Talk messages of any other type add
 * no row.
 */
package com.yc.ai.group.utils.msg;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.yc.ai.UILApplication;
import com.yc.ai.group.adapter.MineMsgAdapter;
import com.yc.ai.group.model.MineMsgModel;
import com.yc.ai.mine.bean.CommentOffLineMsg;
import com.yc.ai.mine.bean.GGOffLineMsg;
import com.yc.ai.mine.bean.TalkOffLineMsgs;
import com.yc.ai.mine.db.manager.CommentMsgManager;
import com.yc.ai.mine.db.manager.GGOffLineManager;
import com.yc.ai.mine.db.manager.TalkOffLineMsgManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GetMsgValuesUtils {
    /**
     * Shared instance created by the first getInstace call and kept for the life of the process.
     */
    private static GetMsgValuesUtils instance;
    
	private static final String tag = "GetMsgValuesUtils";
	private UILApplication mApp;
	private Context context;

    /**
     * The cast throws ClassCastException unless the application context is a UILApplication, so
     * every call needs a context from that application.
     */
    public GetMsgValuesUtils(Context context) {
        this.context = context;
        mApp = (UILApplication)context.getApplicationContext();
    }
    
    /**
     * Only the first caller's context is used; later calls get the same object whatever context
     * they pass.
     */
    public static GetMsgValuesUtils getInstace(Context mContext){
    	if (instance == null) {
    		instance = new GetMsgValuesUtils(mContext);
		}
    	return instance;
    }


	/**
	 * The context argument is used only to reach the managers, while the uid always comes from
	 * mApp. Rows are added in place, so a caller that passes a list already holding rows gets the
	 * new rows after the old ones.
	 */
	public List<MineMsgModel> getMsgList(Context context, List<MineMsgModel> listMsg, MineMsgAdapter adapter) {
        // The numeric uid is turned into its decimal string, and the same key is used for all five
        // queries.
        List<TalkOffLineMsgs> offLineMsg = TalkOffLineMsgManager.getInstace(context).getTalkOffLineMsg(Integer.toString(mApp.getUid()));
        int ggNums = GGOffLineManager.getInstance(context).getGCountNumsForUid(Integer.toString(mApp.getUid()));
        int commentNums = CommentMsgManager.getInstance(context).getCommentNumsForUid(Integer.toString(mApp.getUid()));
        List<GGOffLineMsg> ggMsg = GGOffLineManager.getInstance(context).getGGOffLineMsg(Integer.toString(mApp.getUid()));
        List<CommentOffLineMsg> commentMsg = CommentMsgManager.getInstance(context).getCommentOffLineMsg(Integer.toString(mApp.getUid()));
        // The GG and comment summaries are one row each, with a model of their own, whether or
        // not there are talk messages.
        if (ggNums != 0) {
            if (ggMsg != null && ggMsg.size() > 0) {
                MineMsgModel model = new MineMsgModel();
                // The last element of the GG list supplies title, event and time; earlier elements
                // are not shown.
                String title = ggMsg.get(ggMsg.size() - 1).getTitle();
                String event = ggMsg.get(ggMsg.size() - 1).getEvent();
                String time = ggMsg.get(ggMsg.size() - 1).getTime();
                model.setNums(Integer.toString(ggNums));
                model.setTitle(title);
                // The GG event string becomes the row type.
                model.setTypes(event);
                model.setTimes(time);
                listMsg.add(model);
                adapter.notifyDataSetChanged();
            }
        }

        // For comments the type is fixed at 1512 and the time goes into createTime, not times as
        // in the GG row.
        if (commentNums != 0) {
            if (commentMsg != null && commentMsg.size() > 0) {
                MineMsgModel model = new MineMsgModel();
                String title = commentMsg.get(commentMsg.size() - 1).getTitle();
                String times = commentMsg.get(commentMsg.size() - 1).getCreateTime();
                model.setNums(Integer.toString(commentNums));
                model.setTitle(title);
                model.setCreateTime(times);
                model.setTypes(Integer.toString(1512));
                listMsg.add(model);
                adapter.notifyDataSetChanged();
            }
        }

        if (offLineMsg != null && offLineMsg.size() > 0) {
            // Each talk message yields at most one row, and rows keep the order returned by the
            // manager.
            for (int i = 0; i < offLineMsg.size(); i++) {
                MineMsgModel model = new MineMsgModel();
                String types = offLineMsg.get(i).getTypes();
                // Empty types are skipped. A non-numeric types string throws NumberFormatException
                // out of the method, leaving in listMsg the rows already added.
                if (!TextUtils.isEmpty(types)) {
                    int int_type = Integer.parseInt(types);
                    // For type 1813 every field is copied even when empty, the uid comes from the
                    // sender, and buid is set only in this branch.
                    if (int_type == 1813) {
                        String uid = offLineMsg.get(i).getSender();
                        model.setUid(uid);

                        String uname = offLineMsg.get(i).getUname();
                        model.setUname(uname);

                        String qid = offLineMsg.get(i).getQid();
                        model.setQid(qid);

                        String title = offLineMsg.get(i).getTitle();
                        model.setTitle(title);

                        String image = offLineMsg.get(i).getImage();
                        model.setImage(image);

                        String buid = offLineMsg.get(i).getBuid();
                        model.setBuid(buid);
                        
                        int isCheck = offLineMsg.get(i).getIsChecked();
                        // A zero isChecked is not copied, so the model keeps its own default for
                        // that field.
                        if (isCheck != 0) {
                            model.setIsCheck(isCheck);
                        }

                        model.setTypes(Integer.toString(1813));
                        listMsg.add(model);
                        adapter.notifyDataSetChanged();
                    } else if (int_type == 1816) {
                        String uid = offLineMsg.get(i).getUid();
                        if(!TextUtils.isEmpty(uid)){
                            model.setUid(uid);
                        }
                        

                        String uname = offLineMsg.get(i).getUname();
                        if(!TextUtils.isEmpty(uname)){
                            model.setUname(uname);
                        } 
                          
                        String qid = offLineMsg.get(i).getQid();
                        if(!TextUtils.isEmpty(qid)){
                            model.setQid(qid);
                        }
                        

                        String title = offLineMsg.get(i).getTitle();
                        if(!TextUtils.isEmpty(title)){
                            model.setTitle(title);
                        }
                       

                        String image = offLineMsg.get(i).getImage();
                        if(!TextUtils.isEmpty(image)){
                            model.setImage(image);
                        }
                        

                        int isChecked = offLineMsg.get(i).getIsChecked();
                        if (isChecked != 0) {
                            model.setIsCheck(isChecked);
                        }

                        model.setTypes(Integer.toString(1816));
                        listMsg.add(model);
                        adapter.notifyDataSetChanged();
                    }
                    // This is a separate if, not an else-if, but int_type can equal only one of
                    // the values, so one message still yields at most one row.
                    if (int_type == 2000) {
                        String sender = offLineMsg.get(i).getSender();
                        model.setSender(sender);
                        String receiver = offLineMsg.get(i).getReceiver();
                        model.setReceiver(receiver);
                        String createTime = offLineMsg.get(i).getCreateTime();
                        // A full date-time string is converted to seconds since the epoch
                        if (!TextUtils.isEmpty(createTime) && createTime.length() == 19) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date date;
                            try {
                                date = sdf.parse(createTime);
                                // Milliseconds are divided by 1000 with truncation, so 1500 ms
                                // becomes 1. The result is narrowed to int before being stored as
                                // a string.
                                model.setCreateTime(Integer.toString((int)(date.getTime() / 1000)));
                            } catch (ParseException e) {
                                // On a parse failure the trace is printed and createTime stays
                                // unset on the model; the row is still added.
                                e.printStackTrace();
                            }
                        } else {
                            model.setCreateTime(createTime);
                        }
                        String nums = offLineMsg.get(i).getNums();
                        if(!TextUtils.isEmpty(nums)){
                            model.setNums(nums);
                        }
                        String uname = offLineMsg.get(i).getUname();
                        if(!TextUtils.isEmpty(uname)){
                            model.setUname(uname);
                        }
                        String image = offLineMsg.get(i).getImage();
                        if(!TextUtils.isEmpty(image)){
                            model.setImage(image);
                        }
                        
                        String userId = offLineMsg.get(i).getUserId();
                        model.setUserId(userId);
                        String title = offLineMsg.get(i).getTitle();
                        if(!TextUtils.isEmpty(title)){
                            model.setTitle(title);
                        }
                        
                        // msgData comes from entry i, so each 2000 row shows its own talk's data.
                        String msgData = offLineMsg.get(i).getMsgData();
                        // Logs every 2000 row at error level, printing "nullmsgData" when the
                        // field is null.
                        Log.e(tag, msgData + "msgData");
                        if(!TextUtils.isEmpty(msgData)){
                            model.setMsgData(msgData);
                        }
                        
                        String msgTypes = offLineMsg.get(i).getMsgTypes();
                        if(!TextUtils.isEmpty(msgTypes)){
                            // A non-numeric msgTypes string throws NumberFormatException, which is
                            // not caught here.
                            model.setMsgTypes(Integer.parseInt(msgTypes));
                        }
                        
                        model.setTypes(Integer.toString(2000));
                        listMsg.add(model);
                        adapter.notifyDataSetChanged();
                    }
                    // For type 3008 createTime is copied as-is, without the seconds conversion
                    // used for type 2000, and no sender or receiver is set.
                    if (int_type == 3008) {

                        String qid = offLineMsg.get(i).getQid();
                        if(!TextUtils.isEmpty(qid)){
                            model.setQid(qid);
                        }
                        String title = offLineMsg.get(i).getTitle();
                        if(!TextUtils.isEmpty(title)){
                            model.setTitle(title);
                        }
                        String nums = offLineMsg.get(i).getNums();
                        if(!TextUtils.isEmpty(nums)){
                            model.setNums(nums);
                        }
                        String image = offLineMsg.get(i).getImage();
                        if(!TextUtils.isEmpty(image)){
                            model.setImage(image);
                        }
                        String createTime = offLineMsg.get(i).getCreateTime();
                        if(!TextUtils.isEmpty(createTime)){
                            model.setCreateTime(createTime);
                        }

                        String msgTypes = offLineMsg.get(i).getMsgTypes();
                        if(!TextUtils.isEmpty(msgTypes)){
                            model.setMsgTypes(Integer.parseInt(msgTypes));
                        }
                        // As in the 2000 branch, msgData is taken from entry i.
                        String msgData = offLineMsg.get(i).getMsgData();
                        if (!TextUtils.isEmpty(msgData)) {
                            model.setMsgData(msgData);
                        }
                        
                        String userId = offLineMsg.get(i).getUserId();
                        // Here the message's userId goes into the model's uid field, while the
                        // 2000 branch stores it as userId.
                        model.setUid(userId);
                        
                        model.setTypes(Integer.toString(3008));
                        listMsg.add(model);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
        // This returns the same list object that was passed in, now holding the appended rows.
        return listMsg;
	}

}
