// Stand-in for the Bukkit API (not the real thing): the text of a book.
package org.bukkit.inventory.meta;

import java.util.List;

public class BookMeta {
	private final String title;
	private final String author;
	private final String displayName;
	private final List<String> pages;

	public BookMeta(String title, String author, String displayName, List<String> pages) {
		this.title = title;
		this.author = author;
		this.displayName = displayName;
		this.pages = pages;
	}

	public String getTitle() { return title; }

	public String getAuthor() { return author; }

	public String getDisplayName() { return displayName; }

	public List<String> getPages() { return pages; }
}
