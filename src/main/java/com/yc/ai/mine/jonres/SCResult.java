/*
 * Describes one entry in my favourites, which may be a post, a Q&A or a news item, so it carries
 * the fields of all three: ids, text, stock and source data, author, counters, a voice clip,
 * picture addresses, tagged stocks and mentioned users. Next to these data fields it holds a play
 * flag and a transient ImageView reference. Every field starts at null, 0 or false until its
 * setter runs or a mapper fills it.
 */
package com.yc.ai.mine.jonres;

import android.widget.ImageView;
import com.yc.ai.topic.entity.SelectedEntity;
import java.util.List;

/**
 * 我的收藏中的一条（帖子、问答、资讯）
 */
public class SCResult {

	private int c_id; // 收藏id
	private int tid; // 帖子id
	private int uid;
	private int columnId; // 板块id
	private int type;
	private String title;
	private String subject;
	private String content;
	private String catname;
	private String exchange;
	private String stock_code;
	private String source;
	private String image;
	private String uname;
	private String video;
	/**
	 * An int, like every other createtime in this package; no unit conversion happens in this
	 * class.
	 */
	private int createtime;
	/**
	 * The view, reply, favourite and share counters are ints, so any counter that is never set
	 * reads 0 rather than null.
	 */
	private int views;
	private int replies;
	private int favtimes;
	private int sharetimes;
	/**
	 * An int here, whereas PLResult keeps its status as a String.
	 */
	private int status;
	private int issatisfy;
	private int isDajiawen;
	private int effect; // 影响力
	private String sing; // 语音地址
	private int singtime; // 语音时长
	/**
	 * Starts null until setLocalUrl is called; the remote address in sing is kept next to it, so
	 * both can be held at once.
	 */
	private String localUrl; // 语音本地路径
	/**
	 * Picture addresses; null, not an empty list, while never set.
	 */
	private List<String> pic;
	/**
	 * Stocks tagged in the entry, held as SelectedEntity items; friends below uses the same type,
	 * so the two lists are told apart only by which field holds them.
	 */
	private List<SelectedEntity> stockscode;
	private List<SelectedEntity> friends;
	/**
	 * Defaults to false and changes only through setPlay.
	 */
	private boolean play;
	/**
	 * transient keeps this view out of Java serialization and out of any mapper that skips
	 * transient fields; as an Android view it also keeps its Context reachable for as long as it
	 * is set here.
	 */
	private transient ImageView img;

	public int getC_id() {
		return c_id;
	}

	public void setC_id(int c_id) {
		this.c_id = c_id;
	}

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getColumnId() {
		return columnId;
	}

	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCatname(String catname) {
		this.catname = catname;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	public String getStock_code() {
		return stock_code;
	}

	public void setStock_code(String stock_code) {
		this.stock_code = stock_code;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public int getCreatetime() {
		return createtime;
	}

	public void setCreatetime(int createtime) {
		this.createtime = createtime;
	}

	public int getViews() {
		return views;
	}

	public void setViews(int views) {
		this.views = views;
	}

	public int getReplies() {
		return replies;
	}

	public void setReplies(int replies) {
		this.replies = replies;
	}

	public void setFavtimes(int favtimes) {
		this.favtimes = favtimes;
	}

	public void setSharetimes(int sharetimes) {
		this.sharetimes = sharetimes;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getIssatisfy() {
		return issatisfy;
	}

	public void setIssatisfy(int issatisfy) {
		this.issatisfy = issatisfy;
	}

	public int getIsDajiawen() {
		return isDajiawen;
	}

	public void setIsDajiawen(int isDajiawen) {
		this.isDajiawen = isDajiawen;
	}

	public int getEffect() {
		return effect;
	}

	public void setEffect(int effect) {
		this.effect = effect;
	}

	public String getSing() {
		return sing;
	}

	public void setSing(String sing) {
		this.sing = sing;
	}

	public int getSingtime() {
		return singtime;
	}

	public void setSingtime(int singtime) {
		this.singtime = singtime;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public List<String> getPic() {
		return pic;
	}

	public void setPic(List<String> pic) {
		this.pic = pic;
	}

	public List<SelectedEntity> getStockscode() {
		return stockscode;
	}

	public void setStockscode(List<SelectedEntity> stockscode) {
		this.stockscode = stockscode;
	}

	public List<SelectedEntity> getFriends() {
		return friends;
	}

	public void setFriends(List<SelectedEntity> friends) {
		this.friends = friends;
	}

	public boolean isPlay() {
		return play;
	}

	public void setPlay(boolean play) {
		this.play = play;
	}

	/**
	 * The only place img is assigned; the reference is stored as given, and passing null clears
	 * it.
	 */
	public void setImg(ImageView img) {
		this.img = img;
	}
}
