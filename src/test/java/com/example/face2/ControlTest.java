package com.example.face2;

import static com.example.face2.AppTestCase.started;
import static com.example.face2.AppTestCase.text;
import static com.example.face2.AppTestCase.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.example.face2.activitys.DeviceListActivity;
import com.example.face2.activitys.MainActivity;
import com.example.face2.utils.BlueToothHelper;
import com.example.face3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

/** The heater is Robolectric's Bluetooth socket: what the app writes, and what the test feeds back. */
@RunWith(RobolectricTestRunner.class)
public class ControlTest {
	private static final String ADDRESS = "00:11:22:33:44:55";
	private BluetoothDevice heater;
	private MainActivity main;

	@Before
	public void pairAndStart() {
		BluetoothAdapter adapter = BlueToothHelper.getIns().getAdapter();
		shadowOf(adapter).setEnabled(true);
		heater = ShadowBluetoothDevice.newInstance(ADDRESS);
		shadowOf(heater).setName("heater");
		shadowOf(adapter).setBondedDevices(Collections.singleton(heater));
		main = Robolectric.setupActivity(MainActivity.class);
	}

	@After
	public void disconnect() {
		BlueToothHelper.getIns().closeConn();
	}

	/** Picks the paired heater from the device list, as the right title button offers it. */
	private void pick() {
		main.findViewById(R.id.title_btn2).performClick();
		Intent request = started(main, DeviceListActivity.class);
		DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, request).setup().get();
		ListView devices = (ListView) list.findViewById(R.id.list_view);
		assertEquals(1, devices.getAdapter().getCount());
		assertEquals("heater\n" + ADDRESS, devices.getAdapter().getItem(0));
		shadowOf(devices).performItemClick(0);
		assertTrue(list.isFinishing());
		shadowOf(main).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
	}

	private ShadowBluetoothSocket connect() throws IOException {
		pick();
		assertEquals("连接成功", ShadowToast.getTextOfLatestToast());
		assertTrue(BlueToothHelper.getIns().isConnect());
		return shadowOf(heater.createRfcommSocketToServiceRecord(UUID.randomUUID()));
	}

	/** What the app has written to the heater since the last call. */
	private static String sent(ShadowBluetoothSocket device) throws IOException {
		InputStream sink = device.getOutputStreamSink();
		byte[] bytes = new byte[sink.available()];
		sink.read(bytes);
		return new String(bytes, StandardCharsets.US_ASCII);
	}

	/** The heater sends its records. */
	private static void feed(ShadowBluetoothSocket device, String records) throws IOException {
		device.getInputStreamFeeder().write(records.getBytes(StandardCharsets.US_ASCII));
	}

	private void power() {
		main.findViewById(R.id.powerBtn).performClick();
	}

	private void assertUsable(boolean usable) {
		for (int id : new int[] {R.id.type1Btn, R.id.type2Btn, R.id.type3Btn, R.id.add1, R.id.add2, R.id.add3, R.id.del1, R.id.del2, R.id.del3}) {
			assertEquals(usable, main.findViewById(id).isClickable());
		}
		for (int id : new int[] {R.id.progressBar05_id, R.id.progressBar06_id, R.id.progressBar07_id}) {
			assertEquals(usable, main.findViewById(id).isEnabled());
		}
	}

	@Test
	public void connectsToThePickedDeviceAndCloses() throws IOException {
		ShadowBluetoothSocket device = connect();
		assertEquals("T30T1", sent(device));
		main.findViewById(R.id.title_btn2).performClick();
		assertFalse(BlueToothHelper.getIns().isConnect());
	}

	@Test
	public void aHeaterThatDoesNotAnswerIsNotShownConnected() throws IOException {
		heater.createRfcommSocketToServiceRecord(UUID.randomUUID()).close(); // its connect() now fails
		pick();
		assertEquals("连接失败", ShadowToast.getTextOfLatestToast());
		assertFalse(BlueToothHelper.getIns().isConnect());
	}

	@Test
	public void powerSendsTheStartAndStopCommands() throws IOException {
		ShadowBluetoothSocket device = connect();
		sent(device);
		assertUsable(false);
		power();
		assertEquals("T30D01t15", sent(device));
		assertUsable(true);
		power();
		assertEquals("T00D00t00", sent(device));
		assertUsable(false);
	}

	@Test
	public void settingsSendTheirCommandsWithinTheirRanges() throws IOException {
		ShadowBluetoothSocket device = connect();
		power();
		sent(device);
		main.findViewById(R.id.type2Btn).performClick();
		assertEquals("M02D01", sent(device));
		assertEquals("1", text(main, R.id.pValueTv));

		main.findViewById(R.id.add1).performClick();
		assertEquals("T30T30", sent(device));
		assertEquals("30", text(main, R.id.tView));
		main.findViewById(R.id.del1).performClick();
		assertEquals("T00T00", sent(device));
		assertEquals("停", text(main, R.id.tView));
		main.findViewById(R.id.del1).performClick();
		assertEquals("T00", sent(device));

		((SeekBar) main.findViewById(R.id.progressBar06_id)).setProgress(10);
		assertEquals("D10", sent(device));
		main.findViewById(R.id.add2).performClick();
		assertEquals("D10", sent(device));
		assertEquals("10", text(main, R.id.pValueTv));

		((SeekBar) main.findViewById(R.id.progressBar07_id)).setProgress(16);
		assertEquals("t30", sent(device));
		main.findViewById(R.id.add3).performClick();
		assertEquals("t30", sent(device));
		assertEquals("30", text(main, R.id.timeView));
	}

	@Test
	public void readingsFromTheDeviceUpdateTheScreen() throws IOException {
		ShadowBluetoothSocket device = connect();
		feed(device, "T35P40t12");
		until(() -> "12min".equals(text(main, R.id.lastTime)));
		assertEquals("35°C", text(main, R.id.tView));
		assertEquals(R.drawable.temp2, shadowOf(((ImageView) main.findViewById(R.id.tempImg)).getDrawable()).getCreatedFromResId());
		assertEquals("40%", text(main, R.id.p_tv));
		assertEquals(R.drawable.p2, shadowOf(((ImageView) main.findViewById(R.id.pImg)).getDrawable()).getCreatedFromResId());

		power();
		main.findViewById(R.id.add3).performClick();
		feed(device, "t00");
		until(() -> "您的肌肤年轻了3岁".equals(ShadowToast.getTextOfLatestToast()));
		int shown = ShadowToast.shownToastCount();
		feed(device, "t00");
		until(() -> "00min".equals(text(main, R.id.lastTime)));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shown, ShadowToast.shownToastCount());
		((SeekBar) main.findViewById(R.id.progressBar07_id)).setProgress(16);
		feed(device, "t00");
		until(() -> "您的肌肤年轻了9岁".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void readingsPickTheIconOfTheirBand() throws IOException {
		ShadowBluetoothSocket device = connect();
		ImageView temp = (ImageView) main.findViewById(R.id.tempImg);
		ImageView p = (ImageView) main.findViewById(R.id.pImg);
		String[] records = {"T30P20", "T41P81"};
		int[][] icons = {{R.drawable.temp1, R.drawable.p1}, {R.drawable.temp3, R.drawable.p5}};
		for (int i = 0; i < records.length; i++) {
			feed(device, records[i]);
			String percent = records[i].substring(4) + "%";
			until(() -> percent.equals(text(main, R.id.p_tv)));
			assertEquals(icons[i][0], shadowOf(temp.getDrawable()).getCreatedFromResId());
			assertEquals(icons[i][1], shadowOf(p.getDrawable()).getCreatedFromResId());
		}
	}
}
