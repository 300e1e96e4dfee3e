/*
 * Models the topic home header: results groups six sections, each with a title and a view count,
 * and most with a column id and a reply count. TopicFragment starts its header row with an empty
 * instance whose results stays null until the header request returns and replaces it, so readers
 * of getResults must handle null. Every nested class here is an inner, non-static class, so
 * constructing one with new needs an enclosing instance: Results needs a TopicMainEntity, and each
 * section class needs a Results.
 */
package com.yc.ai.topic.entity;

/**
 * 话题分享首页：各栏目的标题、浏览数和评论数
 */
public class TopicMainEntity {

	/**
	 * Null until setResults runs; a freshly constructed instance has no sections at all.
	 */
	private Results results;

	public Results getResults() {
		return results;
	}

	public void setResults(Results results) {
		this.results = results;
	}

	/**
	 * Each section field is null until its setter is called, so any of these getters may return
	 * null.
	 */
	public class Results {

		private Dianping dianping;// 点评
		private Kanpan kanpan;// 看盘
		private Miaozhao miaozhao;// 妙招
		private Ask ask;// 问股
		private Dujia dujia;// 独家内参
		private Guba guba;// 股吧

		public Dianping getDianping() {
			return dianping;
		}

		public void setDianping(Dianping dianping) {
			this.dianping = dianping;
		}

		public Kanpan getKanpan() {
			return kanpan;
		}

		public void setKanpan(Kanpan kanpan) {
			this.kanpan = kanpan;
		}

		public Miaozhao getMiaozhao() {
			return miaozhao;
		}

		public void setMiaozhao(Miaozhao miaozhao) {
			this.miaozhao = miaozhao;
		}

		public Ask getAsk() {
			return ask;
		}

		public void setAsk(Ask ask) {
			this.ask = ask;
		}

		public Dujia getDujia() {
			return dujia;
		}

		public void setDujia(Dujia dujia) {
			this.dujia = dujia;
		}

		public Guba getGuba() {
			return guba;
		}

		public void setGuba(Guba guba) {
			this.guba = guba;
		}

		/** 点评 */
		public class Dianping {

			/**
			 * Dianping, Kanpan and Miaozhao share the same four fields: column id, reply total,
			 * view total and title.
			 */
			private int c_id;
			private int sumreplies;
			private int sumviews;
			private String title;

			public int getC_id() {
				return c_id;
			}

			public void setC_id(int c_id) {
				this.c_id = c_id;
			}

			public int getSumreplies() {
				return sumreplies;
			}

			public void setSumreplies(int sumreplies) {
				this.sumreplies = sumreplies;
			}

			public int getSumviews() {
				return sumviews;
			}

			public void setSumviews(int sumviews) {
				this.sumviews = sumviews;
			}

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

		}

		/** 看盘 */
		public class Kanpan {

			private int c_id;
			private int sumreplies;
			private int sumviews;
			private String title;

			public int getC_id() {
				return c_id;
			}

			public void setC_id(int c_id) {
				this.c_id = c_id;
			}

			public int getSumreplies() {
				return sumreplies;
			}

			public void setSumreplies(int sumreplies) {
				this.sumreplies = sumreplies;
			}

			public int getSumviews() {
				return sumviews;
			}

			public void setSumviews(int sumviews) {
				this.sumviews = sumviews;
			}

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

		}

		/** 妙招 */
		public class Miaozhao {

			private int c_id;
			private int sumreplies;
			private int sumviews;
			private String title;

			public int getC_id() {
				return c_id;
			}

			public void setC_id(int c_id) {
				this.c_id = c_id;
			}

			public int getSumreplies() {
				return sumreplies;
			}

			public void setSumreplies(int sumreplies) {
				this.sumreplies = sumreplies;
			}

			public int getSumviews() {
				return sumviews;
			}

			public void setSumviews(int sumviews) {
				this.sumviews = sumviews;
			}

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

		}

		/** 问股 */
		public class Ask {

			/**
			 * Unlike the other sections, Ask has no c_id, so it exposes no column id.
			 */
			private int sumreplies;
			private int sumviews;
			private String title;

			public int getSumreplies() {
				return sumreplies;
			}

			public void setSumreplies(int sumreplies) {
				this.sumreplies = sumreplies;
			}

			public int getSumviews() {
				return sumviews;
			}

			public void setSumviews(int sumviews) {
				this.sumviews = sumviews;
			}

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

		}

		/** 独家内参 */
		public class Dujia {

			/**
			 * Dujia and Guba carry no reply count, only c_id, view total and title.
			 */
			private int c_id;
			private int sumviews;
			private String title;

			public int getC_id() {
				return c_id;
			}

			public void setC_id(int c_id) {
				this.c_id = c_id;
			}

			public int getSumviews() {
				return sumviews;
			}

			public void setSumviews(int sumviews) {
				this.sumviews = sumviews;
			}

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

		}

		/** 股吧 */
		public class Guba {

			/**
			 * Same shape as Dujia, so a caller that reads reply counts for every section has none
			 * to read here.
			 */
			private int c_id;
			private int sumviews;
			private String title;

			public int getC_id() {
				return c_id;
			}

			public void setC_id(int c_id) {
				this.c_id = c_id;
			}

			public int getSumviews() {
				return sumviews;
			}

			public void setSumviews(int sumviews) {
				this.sumviews = sumviews;
			}

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

		}

	}
}
