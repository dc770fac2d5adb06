// Stand-in for the camera library android.alliance: a dialog listing the camera's picture sizes;
// a choice sets it on the activity's camera.
package android.alliance.dialog;

import android.alliance.camera.CameraActivity;
import android.alliance.helper.ResolutionHelper;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Camera;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class ResolutionDialog extends Dialog implements AdapterView.OnItemClickListener {

	private final CameraActivity activity;
	private final List<Camera.Size> sizes =
			new ArrayList<Camera.Size>(ResolutionHelper.getInstance().resolutions);

	public ResolutionDialog(Context context, int theme) {
		super(context, theme);
		activity = (CameraActivity) context;
		List<String> names = new ArrayList<String>();
		for (Camera.Size size : sizes) {
			names.add(size.width + " x " + size.height);
		}
		ListView list = new ListView(context);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Camera.Size size = sizes.get(position);
		activity.camera.setResolution(size.width, size.height);
		dismiss();
	}
}
