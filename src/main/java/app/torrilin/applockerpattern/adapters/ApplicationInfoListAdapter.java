/*
 * Binds a list of ApplicationInformation entries to list rows and lets the user lock or unlock
 * each app with a checkbox. getView reuses rows through a ViewHolder kept in the view tag, then
 * picks a layout per entry: two marker names produce a heading row, and any other entry produces a
 * full app row. The checkbox state is read from DatabaseFunctions.isApplicationProtected, and
 * clicks write back through saveApplication or deletePackage. The shared database in
 * DatabaseFunctions must therefore be open while the list is shown.
 */
package app.torrilin.applockerpattern.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.torrilin.applockerpattern.R;
import app.torrilin.applockerpattern.databases.DatabaseFunctions;
import app.torrilin.applockerpattern.objects.ApplicationInformation;
import app.torrilin.applockerpattern.utilities.Logcat;

import java.util.ArrayList;

public class ApplicationInfoListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The caller's list is stored as is, not copied, so the caller and the adapter share the same
	 * entries.
	 */
	private ArrayList<ApplicationInformation> mAppList;
	private LayoutInflater mInflater;

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param entries
	 */
	public ApplicationInfoListAdapter(Context context, ArrayList<ApplicationInformation> entries) {
		super();
		this.context = context;
		this.mAppList = entries;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mAppList.size();
	}

	@Override
	public Object getItem(int position) {
		return mAppList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id, so ids are not stable if the list is reordered.
		return position;
	}

	@SuppressLint({ "InflateParams", "NewApi" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if (convertView == null) {
			// The row is inflated without a parent and then tagged with its holder, so later calls
			// can skip the findViewById lookups.
			convertView = mInflater.inflate(R.layout.item_advanced_app_list, null);
			holder = new ViewHolder();

			holder.textAppName = (TextView) convertView.findViewById(R.id.textview_appname);
			holder.textPackageName = (TextView) convertView.findViewById(R.id.textview_packagename);
			holder.textType = (TextView) convertView.findViewById(R.id.textview_type);

			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.checkLocker = (CheckBox) convertView.findViewById(R.id.check_locker);
			holder.layoutDetails = (LinearLayout) convertView.findViewById(R.id.layout_details);

			convertView.setTag(holder);
		}
		else {

			holder = (ViewHolder) convertView.getTag();
		}

		// Entries named "AAAA" or "zzzz" are section headings: only textType is shown, with the
		// text "Advanced" or "General".
		if (mAppList.get(position).getAppName().equals("AAAA")) {

			holder.layoutDetails.setVisibility(View.GONE);
			holder.checkLocker.setVisibility(View.GONE);
			holder.icon.setVisibility(View.GONE);
			holder.textType.setVisibility(View.VISIBLE);
			holder.textType.setText("Advanced");
		}
		else if (mAppList.get(position).getAppName().equals("zzzz")) {

			holder.checkLocker.setVisibility(View.GONE);
			holder.icon.setVisibility(View.GONE);
			holder.layoutDetails.setVisibility(View.GONE);
			holder.textType.setVisibility(View.VISIBLE);
			holder.textType.setText("General");
		}
		else {

			// Every branch sets the visibility of all four views, because a recycled row may last
			// have been a heading or an app row.
			holder.layoutDetails.setVisibility(View.VISIBLE);
			holder.checkLocker.setVisibility(View.VISIBLE);
			holder.textType.setVisibility(View.GONE);
			holder.icon.setVisibility(View.VISIBLE);
			holder.textAppName.setText(mAppList.get(position).getAppName());
			holder.textPackageName.setText(mAppList.get(position).getPackageName());

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

				holder.icon.setBackground(mAppList.get(position).getIcon());
			}
			else {

				holder.icon.setBackgroundDrawable(mAppList.get(position).getIcon());
			}

			// The locked state is queried from the database on every bind, so the checkbox
			// reflects the stored state rather than any earlier click.
			ApplicationInformation appInfo = DatabaseFunctions.isApplicationProtected(mAppList.get(position).getPackageName());
			if (appInfo != null) {

				holder.checkLocker.setChecked(true);
			}
			else {

				holder.checkLocker.setChecked(false);
			}
		}

		// A new listener is attached on each bind so it captures this row's position and holder.
		// By the time onClick runs, the checkbox has already toggled: checked means the app was
		// just locked and is saved, unchecked means it is deleted.
		holder.checkLocker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (holder.checkLocker.isChecked()) {

					DatabaseFunctions.saveApplication(mAppList.get(position).getAppName(), mAppList.get(position).getPackageName());
					holder.checkLocker.setChecked(true);

					Logcat.e("CheckClick", mAppList.get(position).getPackageName() + " : Saved");
				}
				else {

					DatabaseFunctions.deletePackage(mAppList.get(position).getPackageName());
					holder.checkLocker.setChecked(false);

					Logcat.e("CheckClick", mAppList.get(position).getPackageName() + " : Removed");
				}
			}
		});
		return convertView;
	}

	// *************************** store a holder of an item *************//
	private class ViewHolder {

		/**
		 * Views are looked up once per inflated row and then reached through the row's tag.
		 */
		CheckBox checkLocker;
		TextView textAppName, textPackageName, textType;

		ImageView icon;
		LinearLayout layoutDetails;
	}
}
