/*
 * Response listing the live rooms the user has collected, one MineEntity per room.
 */
package com.yc.ai.mine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我收藏的直播间列表返回结果
 */
public class MineCollectionEntity {

	private List<MineEntity> results;

	public List<MineEntity> getResults() {
		return results;
	}

	/**
	 * 收藏的一个直播间；选中后作为 select_entity 传给聊天页面
	 */
	public static class MineEntity implements Serializable {

		/**
		 * A fixed serialVersionUID keeps serialized MineEntity objects readable while the fields
		 * stay compatible.
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * MineEntity is Serializable so it can be handed over as select_entity.
		 */
		private String hash; // 直播间hash
		private String name;
		private String image;
		private int type; // 1 喜爱的房间
		private int playtime; // 已开播分钟数
		/**
		 * love and type are the only fields with setters, so these two can be changed locally
		 * after parsing.
		 */
		private boolean love;

		public String getHash() {
			return hash;
		}

		public String getName() {
			return name;
		}

		public String getImage() {
			return image;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public int getPlaytime() {
			return playtime;
		}

		public boolean isLove() {
			return love;
		}

		public void setLove(boolean love) {
			this.love = love;
		}
	}
}
