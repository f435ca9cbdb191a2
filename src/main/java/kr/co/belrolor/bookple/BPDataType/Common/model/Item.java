/*
 * Gson model for one book: its ids, cover images and size, title and author, and reader and review
 * counts, each mapped from a capitalised JSON key. It also carries a searchItems array of nested
 * Items that is not bound to any JSON key. Instances come from Gson through the no-arg
 * constructor, or from the full constructor, which routes each value through its setter.
 */
package kr.co.belrolor.bookple.BPDataType.Common.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Item implements Serializable {
	/**
	 * Length of the searchItems array that each new Item starts with.
	 */
	public static final int ITEM_CNT = 3;

	@Expose
	@SerializedName("Author")
	private String author;

	@Expose
	@SerializedName("BranchType")
	private int branchType;

	@Expose
	@SerializedName("Cover")
	private String cover;

	@Expose
	@SerializedName("CoverBest")
	private String coverBest;

	@Expose
	@SerializedName("CoverHeight")
	private int coverHeight;

	@Expose
	@SerializedName("CoverWidth")
	private int coverWidth;

	@Expose
	@SerializedName("IngReaderCount")
	private int ingReaderCount;

	@Expose
	@SerializedName("ISBN")
	private String isbn;

	@Expose
	@SerializedName("ItemId")
	private int itemId;

	@Expose
	@SerializedName("ReaderCount")
	private int readerCount;

	@Expose
	@SerializedName("Title")
	private String title;

	@Expose
	@SerializedName("TotalReviewCount")
	private int totalReviewCount;

	@Expose
	@SerializedName("TotalReviewRank")
	private int totalReviewRank;

	@Expose
	@SerializedName("WishReaderCount")
	private int wishReaderCount;

	private Item[] searchItems = new Item[ITEM_CNT];

	public Item() {
	}

	public String getAuthor() {
		return author;
	}

	public int getBranchType() {
		return branchType;
	}

	public String getCover() {
		return cover;
	}

	public String getCoverBest() {
		return coverBest;
	}

	public int getCoverHeight() {
		return coverHeight;
	}

	public int getCoverWidth() {
		return coverWidth;
	}

	public int getIngReaderCount() {
		return ingReaderCount;
	}

	public String getIsbn() {
		return isbn;
	}

	public int getItemId() {
		return itemId;
	}

	public int getReaderCount() {
		return readerCount;
	}

	/**
	 * Returns the array itself, not a copy, so a caller writing into a slot changes this Item.
	 */
	public Item[] getSearchItems() {
		return searchItems;
	}

	public String getTitle() {
		return title;
	}

	public int getTotalReviewCount() {
		return totalReviewCount;
	}

	public int getTotalReviewRank() {
		return totalReviewRank;
	}

	public int getWishReaderCount() {
		return wishReaderCount;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setBranchType(int branchType) {
		this.branchType = branchType;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setCoverBest(String coverBest) {
		this.coverBest = coverBest;
	}

	public void setCoverHeight(int coverHeight) {
		this.coverHeight = coverHeight;
	}

	public void setCoverWidth(int coverWidth) {
		this.coverWidth = coverWidth;
	}

	public void setIngReaderCount(int ingReaderCount) {
		this.ingReaderCount = ingReaderCount;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public void setReaderCount(int readerCount) {
		this.readerCount = readerCount;
	}

	/**
	 * Replaces the array without checking its length, so its size can differ from ITEM_CNT after
	 * this call.
	 */
	public void setSearchItems(Item[] searchItems) {
		this.searchItems = searchItems;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTotalReviewCount(int totalReviewCount) {
		this.totalReviewCount = totalReviewCount;
	}

	public void setTotalReviewRank(int totalReviewRank) {
		this.totalReviewRank = totalReviewRank;
	}

	public void setWishReaderCount(int wishReaderCount) {
		this.wishReaderCount = wishReaderCount;
	}

	/**
	 * The parameter order differs from the setter order below: readerCount comes before
	 * coverWidth, and wishReaderCount before ingReaderCount. Because these are all ints, the
	 * compiler won't catch arguments passed in the wrong order. isbn is not set here and stays
	 * null.
	 */
	public Item(
			int itemId,
			String cover,
			String coverBest,
			String title,
			String author,
			int branchType,
			int readerCount,
			int coverWidth,
			int coverHeight,
			int wishReaderCount,
			int ingReaderCount,
			int totalReviewRank,
			int totalReviewCount
			) {
		setItemId(itemId);
		setCover(cover);
		setCoverBest(coverBest);
		setTitle(title);
		setAuthor(author);
		setBranchType(branchType);

		setCoverWidth(coverWidth);
		setCoverHeight(coverHeight);
		setReaderCount(readerCount);
		setIngReaderCount(ingReaderCount);
		setWishReaderCount(wishReaderCount);
		setTotalReviewRank(totalReviewRank);
		setTotalReviewCount(totalReviewCount);
	}
}
