/*
 * Singleton that fetches the feedback message list over HTTP and caches it for listeners.
 * requestReplies either notifies listeners from the cache or dispatches a GET whose response
 * FeedbackMessageParser parses. FeedbackReplyBoxListener posts that result to messageHandler, and
 * FeedbackReplyBoxHandler appends it to messages, sets state to 2 and calls notifyListeners. The
 * static helpers countUnread and hasReplies inspect such lists without touching the instance.
 */
package com.cyvolio.downloadprovider.model.protocol.feedback;

import com.cyvolio.downloadprovider.display.CallbackHandler;
import com.cyvolio.downloadprovider.display.MessageCallback;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.model.protocol.stat.ReportInfo;
import com.cyvolio.downloadprovider.poster.BaseRequest;
import com.cyvolio.downloadprovider.poster.RequestDispatcher;
import com.cyvolio.downloadprovider.poster.http.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 此文件主要实现去向服务器获得评论列表的功能。提供一系列接口供需要用到评论列表的地方使用。
 * 此类使用单例模式。
 */
public final class FeedbackReplyBox extends BaseRequest {
    /** tag. */
    private final String TAG = "fe-GetFeedbackReplyBox";

    private static final Object lock = new Object(); // 锁
    private static FeedbackReplyBox instance = null;
    /**
     * notifyListeners reads this: 1 calls onEmpty, 2 calls onReplies, and any other value notifies
     * nobody.
     */
    protected int state = 0; // 状态

    /**
     * Only grows, because FeedbackReplyBoxHandler appends each response. Once it is non-empty,
     * requestReplies answers from the cache instead of fetching.
     */
    List<FeedbackMessage> messages = new ArrayList<FeedbackMessage>();
    /**
     * An ArrayList, so adding a listener twice makes it called twice, and removeListener takes out
     * one occurrence.
     */
    protected List<FeedbackReplyListener> listeners = new ArrayList<FeedbackReplyListener>();

    /**
     * 处理消息回调接口.
     */
    private MessageCallback handler = new FeedbackReplyBoxHandler(this);

    CallbackHandler messageHandler = new CallbackHandler(handler);

	/**
	 * Counts replies whose flag equals FeedbackReply.UNREADED across all messages; a null list or
	 * a null reply list adds nothing. Example: messages with reply flags [0, 1] and [0] give 2.
	 */
	public static int countUnread(List<FeedbackMessage> messages) {
		// 剥茧抽丝，找到未读的
		int unreadCount = 0;
		if (null != messages) {
			for (int i = 0; i < messages.size(); i++) {
				List<FeedbackReply> replies = messages.get(i).getReplies();
				if(null != replies) {
					for (int j = 0; j < replies.size(); j++) {
						if(FeedbackReply.UNREADED == replies.get(j).getReaded()) {
							unreadCount++;
						}
					}
				}
			}
		}
		return unreadCount;
	}
    /**
     * 获取单态的实例.
     * @return 返回单态的实例.
     */
    public static final FeedbackReplyBox getInstance() {
        // The outer check skips locking once the instance exists. The inner check keeps two
        // threads that both saw null from building two boxes.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new FeedbackReplyBox();
                }
            }
        }
        return instance;
    }
    
    /**
     * 通知评论数量监听器.
     */
    void notifyListeners(int errorCode) {
        FeedbackReplyListener listener = null;
        for (int i = 0; i < listeners.size(); i++) {
            listener = listeners.get(i);
            if (state == 1) {
                listener.onEmpty();
            }else if(state == 2) {
                listener.onReplies(messages,errorCode);
            }
            listener = null;
        }
    }

    /**
     * True as soon as one message has a non-null, non-empty reply list.
     */
    public static boolean hasReplies(List<FeedbackMessage> messages) {
        boolean found = false;
        if(null != messages) {
            for (int i = 0; i < messages.size(); i++) {
                List<FeedbackReply> replies = messages.get(i).getReplies();
                if(null != replies && replies.size() > 0) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }
    
    /**
     * 重置单态的实例.
     */
    public static final void resetInstance() {
    	// The next getInstance builds a fresh box with an empty cache, no listeners and state 0.
    	// Code still holding the old instance keeps using it.
    	instance = null;
    }
    
    /**
     * 实现在单态外管理ReplyCountListener.
     * 
     * @param listener
     *            the listener
     */
    public final void addListener(FeedbackReplyListener listener) {
        listeners.add(listener);
    }

    /**
     * 移除信息的监听器.
     * 
     * @param listener
     *            要移除的监听器.
     */
    public final void removeListener(FeedbackReplyListener listener) {
        listeners.remove(listener);
    }
    /**
     * 请求类
     */
    private FeedbackReplyBox() {
        super(null, null);
    }
    
    /**
     * 调用该功能获得一次评论列表回复消息.
     * 
     */
    public final int requestReplies() {
        // Returns 0 when answered from the cache, otherwise whatever the dispatcher returns for
        // this request.
        int result = 0;
        // 已有缓存时直接通知监听器，否则向服务器请求
        if(state == 1) {
            notifyListeners(0);
        }else {
            // With cached messages, listeners get error code 0 and no request is made. To fetch
            // again, the instance has to be replaced through resetInstance.
            if(null != messages && messages.size() > 0) {
                notifyListeners(0);
            } else {
                StringBuffer buffer = new StringBuffer();
                buffer.append("http://m.appserver.example/cgi-bin/report_reply");
                buffer.append("?peerid=").append(ReportInfo.getDeviceInfo()).append("&productid=").append(ReportInfo.getProductId())
                .append("&version=").append(ReportInfo.getVersion());
                // uid is appended only for a logged-in user; otherwise the request carries peerid,
                // productid and version alone.
                if(LoginManager.getInstance().isLogged()) {
                    buffer.append("&uid=").append(LoginManager.getInstance().getUserId());
                }

                final String url = buffer.toString();

                StringBuilder builder = new StringBuilder();
                builder.append("sendToServer content=").append(url);
                HttpRequest httpRequest = new HttpRequest(url, "GET", null, new FeedbackMessageParser());
                httpRequest.setCallback(new FeedbackReplyBoxListener(this));
                // The request must be stored on the box before dispatch, because dispatch receives
                // the box itself.
                this.httpRequest = httpRequest;
                result = RequestDispatcher.getInstance().dispatch(this);
            }
        }
        return result;
    }
}
