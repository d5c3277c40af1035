/*
 * Holds one parsed feed item. Its fields are package-private, so the feed loader in the same
 * package fills them directly.
 */
package com.velrerio.vitae.job;

/**
 * 求职资讯
 * 
 */
final public class JobStory {
	String title;// 标题
	String date;// 更新时间
	String url;// url
	String content;// 内容
	String industry;// 行业
	String info;

	public final String getTitle() {
		return title;
	}

	public final String getUrl() {
		return url;
	}

	@Override
	public final String toString() {
		return "JobStory [title=" + title + ", date=" + date + ", url=" + url
				+ ", content=" + content + ", industry=" + industry + ", info="
				+ info + "]";
	}
}
