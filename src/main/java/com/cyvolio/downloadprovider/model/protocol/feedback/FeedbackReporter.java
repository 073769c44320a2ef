/*
 * Sends feedback to the server and reports replies as read. sendFeedback builds a parameter
 * string, Base64-encodes it and POSTs it; ReportCompleteListener then posts a reportCompleteWhat
 * message to handler. The static reportReaded marks every reply in the given messages as read
 * locally. It then POSTs their ids as JSON to two endpoints, each through its own reporter with no
 * handler.
 */
package com.cyvolio.downloadprovider.model.protocol.feedback;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;

import com.cyvolio.downloadprovider.display.MessageIdGenerator;
import com.cyvolio.downloadprovider.model.protocol.stat.ReportInfo;
import com.cyvolio.downloadprovider.poster.BaseRequest;
import com.cyvolio.downloadprovider.poster.RequestDispatcher;
import com.cyvolio.downloadprovider.poster.http.HttpRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送意见反馈请求
 * 
 */
public final class FeedbackReporter extends BaseRequest {
	/**
	 * Message id from MessageIdGenerator; FeedbackControllerHandler compares msg.what with it to
	 * detect a finished send.
	 */
	public static final int reportCompleteWhat = MessageIdGenerator.nextId();
	private Context context;
	/**
	 * Read by ReportCompleteListener; when it is null, no completion message is posted.
	 */
	Handler handler;

	public FeedbackReporter(Handler handler, Context context) {
		super(handler, null);
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 标记为已读
	 */
	public static void reportReaded(List<FeedbackMessage> messages, final Context context) {

		// Nothing is sent when no reply is unread, so calls made after everything is marked send
		// nothing.
		if (FeedbackReplyBox.countUnread(messages) == 0) {
			return;
		}

		// If building the JSON throws, this stays null and nothing is sent, although replies
		// already marked stay marked.
		String requestContent = null; // 上报服务器的内容
		try {
			JSONObject json = new JSONObject();
			json.put("peerid", ReportInfo.getDeviceInfo());

			JSONArray readed = new JSONArray();
			// 标记本地内存数据为已读
			for (int i = 0; i < messages.size(); i++) {
				List<FeedbackReply> replies = messages.get(i).getReplies();
				for (int j = 0; j < replies.size(); j++) {
					replies.get(j).markReaded();
					readed.put(replies.get(j).getId()); // 设置上报服务器的已读id
				}
			}
			json.put("readed", readed);

			requestContent = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

        if (requestContent != null) {             
            {
            	// The same body goes to two endpoints, each with its own reporter. Because the
            	// handler is null, neither reporter posts a completion message.
            	FeedbackReporter telReporter = new FeedbackReporter(null, context);
            	StringBuffer buffer = new StringBuffer();
            	buffer.append("http://tel.m.appserver.example/cgi-bin/report_reply");
            	buffer.append("?peerid=").append(ReportInfo.getDeviceInfo()).append("&productid=").append(ReportInfo.getProductId())
            			.append("&version=").append(ReportInfo.getVersion());
            	final String url = buffer.toString();
            	// A null parser leaves the response body unparsed; ReadedReplyListener1 receives
            	// only the outcome.
            	HttpRequest httpRequest = new HttpRequest(url, "POST", requestContent, null);
            	httpRequest.setCallback(new ReadedReplyListener1(telReporter));
            	telReporter.httpRequest = httpRequest;
            	RequestDispatcher.getInstance().dispatch(telReporter);
            }
            {
            	FeedbackReporter cncReporter = new FeedbackReporter(null, context);
            	StringBuffer buffer = new StringBuffer();
            	buffer.append("http://cnc.m.appserver.example/cgi-bin/report_reply");
            	buffer.append("?peerid=").append(ReportInfo.getDeviceInfo()).append("&productid=").append(ReportInfo.getProductId())
            			.append("&version=").append(ReportInfo.getVersion());
            	final String url = buffer.toString();
            	HttpRequest httpRequest = new HttpRequest(url, "POST", requestContent, null);
            	httpRequest.setCallback(new ReadedReplyListener2(cncReporter));
            	cncReporter.httpRequest = httpRequest;
            	RequestDispatcher.getInstance().dispatch(cncReporter);
            }
        }
	}
	
	/**
	 * 向服务器发送意见反馈.
	 * 
	 * @param qq
	 *            用户qq.
	 * @param mail
	 *            用户邮件.
	 * @param comments
	 *            用户的意见.
	 * @param cliType
	 *            peerid.
	 * @param productId
	 *            产品ID
	 * @param ip
	 *            ip.
	 * @param kankanversion
	 *            版本号.
	 * @param device
	 *            手机型号和设备号.
	 * @return 请求分发的结果
	 */
	public final int sendFeedback(String qq, String mail, String comments,
			String cliType, String productId, String ip, String kankanversion,
			String device) {
		// The parameters are joined with &, so an & inside comments becomes #: "a&b" is sent as
		// "a#b". Only comments is changed this way.
		comments = comments.replace("&", "#");
		String content = "request=userreport&qq=" + qq + "&mail=" + mail
				+ "&desc=" + comments + "&kankanversion=" + kankanversion
				+ "&osversion=" + Build.VERSION.RELEASE + "&peerid=" + cliType
				+ "&productid=" + productId + "&ip=" + ip + "&type=1"
				+ "&device=" + device;

		StringBuilder builder = new StringBuilder();
		builder.append("content = ").append(content);

		// Base64.DEFAULT splits its output into lines, and replaceAll removes them so the body
		// stays one line. getBytes uses the platform default charset.
		String sendContent = "c=" + Base64.encodeToString(content.getBytes(), Base64.DEFAULT).replaceAll("\n", "");
		StringBuilder sendLogBuilder = new StringBuilder();
		sendLogBuilder.append("sendToServer net is available sendContent=").append(sendContent);

		String url = "http://accord.pad.feedback.example/accordServer";

		HttpRequest httpRequest = new HttpRequest(url,
				"POST", sendContent, null, null, null, 60 * 1000, 60 * 1000);
		// The callback and the request are set before dispatch(this), which receives this
		// reporter; the dispatcher's result is returned.
		httpRequest.setCallback(new ReportCompleteListener(this));
		this.httpRequest = httpRequest;
		return RequestDispatcher.getInstance().dispatch(this);
	}

}
