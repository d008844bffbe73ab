/*
 * Keeps the posts being published, newest first, and starts each one as soon as it is added.
 * PublishTask removes a post only on success, so failed posts stay in the list.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;

import java.util.ArrayList;
import java.util.List;

public class PublishQueue {
	public static final String tag = StringDecryptor.decrypt("");
	
	public static List<PublishStateBean> pending = new ArrayList<>();

	public static void enqueue(PublishStateBean state) {
		pending.add(0, state);
		PublishTask task = new PublishTask(state);
		task.run();
	}
	
}
