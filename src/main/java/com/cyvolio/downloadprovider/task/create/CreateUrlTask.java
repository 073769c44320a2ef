/*
 * Lets the user type a download link, lists the links used before under the field, and passes the
 * typed link to CreateTaskDialog.createFromLink. The history lives in private preferences as one
 * newline-joined string. onCreate splits that string into the adapter's list, and a tap on a row
 * copies its link into the field. A successful create puts a new link first and rewrites the whole
 * string. The screen closes when onCreateTask reports success.
 */
package com.cyvolio.downloadprovider.task.create;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.task.ThunderTask;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The create-from-link screen: a link field that lists the links given before, download,
 * help and close.
 */
public class CreateUrlTask extends ThunderTask implements View.OnClickListener {

	private static final String KEY_HISTORY = "create_url_history";
	private EditText linkEdit;
	private AutoCompleteAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_url_task);
		linkEdit = (EditText) findViewById(R.id.create_url_edit);
		adapter = new AutoCompleteAdapter(this, this);
		// String.split drops trailing empty strings, so "a\nb\n" gives a and b. An empty or
		// missing history gives one empty string, which the next step removes.
		adapter.items = new ArrayList<String>(Arrays.asList(history().getString(KEY_HISTORY, "").split("\n")));
		adapter.items.remove("");
		ListView historyList = (ListView) findViewById(R.id.create_url_history);
		historyList.setAdapter(adapter);
		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				linkEdit.setText(adapter.getItemAt(position));
			}
		});
		findViewById(R.id.create_url_download).setOnClickListener(this);
		findViewById(R.id.create_url_help).setOnClickListener(new HelpClickListener(this));
		findViewById(R.id.create_url_close).setOnClickListener(new FinishClickListener(this));
	}

	private SharedPreferences history() {
		return getSharedPreferences("create_url_task", MODE_PRIVATE);
	}

	@Override
	public void onClick(View v) {
		String link = linkEdit.getText().toString().trim();
		if (CreateTaskDialog.createFromLink(this, link)) {
			// Only an accepted link that is not yet listed is saved, so the history holds no
			// duplicates and keeps the newest first.
			if (!adapter.items.contains(link)) {
				adapter.items.add(0, link);
				adapter.notifyDataSetChanged();
				StringBuilder sb = new StringBuilder();
				for (String item : adapter.items) {
					sb.append(item).append('\n');
				}
				// commit writes synchronously, and the whole list is stored again with each entry
				// followed by a newline.
				history().edit().putString(KEY_HISTORY, sb.toString()).commit();
			}
		}
	}

	@Override
	protected void onCreateTask(boolean success, int position) {
		if (success) {
			finish();
		}
	}
}
