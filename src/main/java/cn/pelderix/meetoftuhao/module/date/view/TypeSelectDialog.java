/*
 * Bottom-anchored, full-width dialog that lists type names. names and ids are parallel arrays
 * indexed by list position, and a tap reports the pair to the listener, then closes the dialog.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;

/**
 * 约会类型选择框：按传入的名称和id列出类型，点选后回调名称和id
 */
public class TypeSelectDialog extends Dialog implements AdapterView.OnItemClickListener {

	private View contentView;
	private ListView typeList;
	private String[] names;
	private int[] ids;
	private TypeSelectListener listener;

	public TypeSelectDialog(Context context, int theme, String[] names, int[] ids) {
		super(context, theme);
		// Both arrays are indexed by the tapped position, so ids must be at least as long as
		// names.
		this.names = names;
		this.ids = ids;
		contentView = LayoutInflater.from(context).inflate(R.layout.date_type_select_dialog, null);
		setContentView(contentView);
		// Gravity and size are set on the window, so the dialog sits at the bottom and spans the
		// screen width.
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		typeList = (ListView) contentView.findViewById(R.id.date_type_select_lv);
		typeList.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
		typeList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Without a listener, a tap only dismisses the dialog.
		if (listener != null) {
			listener.onTypeSelected(names[position], ids[position]);
		}
		dismiss();
	}

	public void setTypeSelectListener(TypeSelectListener listener) {
		this.listener = listener;
	}

	public interface TypeSelectListener {
		void onTypeSelected(String name, int typeId);
	}
}
