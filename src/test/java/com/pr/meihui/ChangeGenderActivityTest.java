/*
 * Checks that tapping a gender in ChangeGenderActivity saves it both in local storage and on the
 * server, shows a success toast and closes the screen.
 */
package com.pr.meihui;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pr.meihui.util.HttpFactory;
import com.pr.meihui.util.ZpzkUtil;

import org.junit.Test;

public class ChangeGenderActivityTest extends AppHarness {

	@Test
	public void tapChangesTheGenderOnServerAndStored() {
		signedInUser("13900000001");
		// Starting from gender 3 makes the change to 2 visible in both stores.
		ZpzkUtil.setGender_id(app, "3");
		ChangeGenderActivity change = open(ChangeGenderActivity.class);
		ListView list = (ListView) change.findViewById(R.id.genders);
		await(() -> list.getAdapter() != null);
		ListAdapter genders = list.getAdapter();
		assertEquals(3, genders.getCount());
		TextView boys = (TextView) genders.getView(1, null, list).findViewById(R.id.gender_item);
		assertEquals("男生", boys.getText().toString());

		boys.performClick();
		awaitToast("修改成功");
		assertEquals("2", ZpzkUtil.getGender_id(app));
		assertEquals("2", HttpFactory.getInstance().getUserInfo(app).getWebUser().getGender_id());
		await(change::isFinishing);
	}
}
