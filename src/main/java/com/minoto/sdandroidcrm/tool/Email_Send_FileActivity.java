/*
 * Browses external storage from its root directory. showDir rebuilds both the visible rows and the
 * parallel files list, and a click looks up the File at the same position. Folders, including the
 * root and parent shortcut rows, open in place, while a plain file ends the activity with its
 * path.
 */
package com.minoto.sdandroidcrm.tool;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择邮件附件：列出存储卡的文件夹和文件，点文件夹进入，点文件时返回"file"（文件全路径）。
 */
public class Email_Send_FileActivity extends ListActivity {

	private File root;
	private TextView pathText;
	/** 与列表各行对应的文件（文件夹、文件，或返回根目录/上一级时的目标文件夹） */
	private List<File> files = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emailfile_popup);
		pathText = (TextView) findViewById(R.id.title);
		root = Environment.getExternalStorageDirectory();
		showDir(root);
	}

	/**
	 * 显示一个文件夹：不在根目录时先列出"返回根目录""返回上一级"，再列文件夹，后列文件，各按名称排序。
	 */
	private void showDir(File dir) {
		File[] children = dir.listFiles();
		// listFiles returns null for a folder that cannot be read; the previous listing then stays
		// on screen unchanged.
		if (children == null) {
			Toast.makeText(this, "无法打开该文件夹", Toast.LENGTH_SHORT).show();
			return;
		}
		Arrays.sort(children, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				// Folders sort before files; within each group, names compare without regard to
				// case.
				if (a.isDirectory() != b.isDirectory())
					return a.isDirectory() ? -1 : 1;
				return a.getName().compareToIgnoreCase(b.getName());
			}
		});
		files.clear();
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		// Shortcut rows appear only below the root, so the parent of any shown folder is never
		// above the root.
		if (!dir.equals(root)) {
			files.add(root);
			items.add(newItem(R.drawable.email_root_path, "返回根目录"));
			files.add(dir.getParentFile());
			items.add(newItem(R.drawable.email_back_path, "返回上一级"));
		}
		for (File f : children) {
			files.add(f);
			items.add(newItem(f.isDirectory() ? R.drawable.email_file_icon : R.drawable.email_file_icon2, f.getName()));
		}
		pathText.setText(dir.getPath());
		setListAdapter(new SimpleAdapter(this, items, R.layout.emaifile_items,
				new String[] { "icon", "name" }, new int[] { R.id.fileIcon, R.id.fileTextView }));
	}

	private Map<String, Object> newItem(int icon, String name) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("icon", icon);
		map.put("name", name);
		return map;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The position indexes files directly, because both lists were filled in the same order.
		File f = files.get(position);
		if (f.isDirectory()) {
			showDir(f);
		} else {
			Intent data = new Intent();
			data.putExtra("file", f.getPath());
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
