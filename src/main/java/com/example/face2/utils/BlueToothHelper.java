/*
 * Wraps the device's Bluetooth adapter in a shared instance that connects to one remote device
 * over RFCOMM, sends bytes and streams received text to a Handler. Callers first run
 * checkBlueTooth, which stores the adapter in _bluetooth; settingToBeFind, isEnabled and conn all
 * read that field. setReceiveHandler must come before conn for reception to start. conn opens the
 * socket and, through openReceive, a ReceiveThread that posts each read chunk to that handler
 * until closeConn clears isReceive and closes the stream and socket.
 */
package com.example.face2.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class BlueToothHelper {
	private BluetoothAdapter bluetoothAdapter = null;
	private static final int REQUEST_CONNECT_DEVICE = 1;

	private static BlueToothHelper ins;

	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static BlueToothHelper getIns() {
		if (ins == null) {
			ins = new BlueToothHelper();
		}
		return ins;
	}

	public BlueToothHelper() {
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	private String smsg = "";
	private String fmsg = "";
	private Handler receiveHandler = null;
	public void setReceiveHandler(Handler handler){
		receiveHandler=handler;
	}
	public String filename = "";

	/**
	 * Returns the local Bluetooth adapter, or null if the device has none.
	 */
	public BluetoothAdapter getAdapter() {
		return bluetoothAdapter;
	}

	/**
	 * Enables Bluetooth on a background thread if it is not enabled yet.
	 */
	public void settingToBeFind() {
		new Thread() {
			@Override
			public void run() {
				if (!_bluetooth.isEnabled()) {
					bluetoothAdapter.enable();
				}
			};
		}.start();
	}

	/**
	 * Always returns null.
	 */
	public OutputStream getOS() {
		OutputStream os = null;
		if (bluetoothAdapter != null) {

		}
		return os;
	}
	BluetoothDevice _device = null;
	BluetoothSocket _socket = null;
	boolean _discoveryFinished = false;
	boolean bRun = true;
	boolean bThread = false;
	volatile boolean isReceive=false;


	/**
	 * This is the standard Serial Port Profile service UUID, which RFCOMM serial devices
	 * advertise.
	 */
	private static final String MY_UUID="00001101-0000-1000-8000-00805F9B34FB";
	
	/**
	 * BluetoothSocket.connect blocks until the link is made or fails, so this method belongs off
	 * the UI thread.
	 */
	public void conn(String address) {
		_device = _bluetooth.getRemoteDevice(address);
		try {
			 _socket = _device.createRfcommSocketToServiceRecord(UUID.fromString(MY_UUID));
		} catch (IOException e) {
			return;
		}
		try {
			_socket.connect();
			if (receiveHandler != null) {
				openReceive();
			}
		} catch (IOException e) {
			// A failed connect leaves _socket null, so isConnect then returns false and sendMsg
			// does nothing.
			try {_socket.close();_socket = null;} catch (IOException e2) {}
		}
	}
	
	public   void sendMsg(byte[] data){
		 // Writes go straight to the socket's output stream, and a write error is swallowed, so
		 // callers get no sign of failure.
		 if (_socket != null) { 
		      try { 
		           _socket.getOutputStream().write(data); 
		      } catch (IOException e) { 
		      }
		 } 
	}

	public boolean isEnabled() {
		return _bluetooth.isEnabled();
	}

	public boolean isConnect() {
		return _socket!=null;
	}
	private BluetoothAdapter _bluetooth = null;
	public boolean checkBlueTooth() { // returns true when no Bluetooth adapter is available
		_bluetooth = BlueToothHelper.getIns().getAdapter();
		if (_bluetooth == null) {
			return true;
		}
		return false;
	}

	private InputStream is;

	public void openReceive() {
		try {
			is = _socket.getInputStream();
		} catch (IOException e) {
			return;
		}
		// Only the first call after a reset starts a thread. closeConn clears bThread, so the next
		// connection starts a fresh thread.
		if (!bThread) {
			isReceive=true;
			receiveThread = new ReceiveThread(receiveHandler);
			System.out.print(isReceive);
			receiveThread.start();
			bThread = true;
		} else {
			bRun = true;
		}
	}

	public void closeConn() {
		try { 
			if(is!=null)
				is.close();
		    if(_socket!=null)
		        _socket.close();
		    // Setting _socket to null and clearing isReceive make the receive loop exit on its
		    // next check.
		    _socket=null;
		    bRun = false; 
		    bThread=false;
		    isReceive=false;
		    
		} catch (IOException e) { 
		}
	}

	ReceiveThread receiveThread;
	
	class ReceiveThread extends Thread {
		private Handler handler;

		ReceiveThread(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			int num;
			byte[] buffer = new byte[1024];

			String s0;
			String s1;

			byte[] buffer_new = new byte[1024];

			int i = 0;
			int n = 0;

			bRun = true;

			// The loop polls available() without blocking, so it keeps cycling while no data is
			// waiting. It stops on a null stream or socket, on an IOException, or once isReceive
			// is cleared.
			while (isReceive) {
				try {
					if (is == null || _socket == null) {
						break;
					}
				} catch (Exception e) {
				}
				
				try {
					while (is.available() > 0) {
						num = is.read(buffer);
						n = 0;
						// fmsg keeps every raw chunk received, while the handler gets only the
						// converted text of the current read.
						s0 = new String(buffer, 0, num);
						fmsg += s0;
						// turn CR LF pairs into a single LF
						for (i = 0; i < num; i++) {
							// Example: bytes 'A',0x0d,0x0a,'B' become 'A',0x0a,'B' with n=3. A
							// 0x0d that is the last byte of a read has no partner within this
							// buffer and is kept as is.
							if ((buffer[i] == 0x0d) && (i + 1 < num) && (buffer[i + 1] == 0x0a)) {
								buffer_new[n] = 0x0a;
								i++;
							} else {
								buffer_new[n] = buffer[i];
							}
							n++;
						}
						s1 = new String(buffer_new, 0, n);
						smsg += s1;

						// The message carries only obj, so its what is 0. smsg is cleared right
						// away so each message holds just one read.
						Message msg = handler.obtainMessage();
						msg.obj = smsg;
						smsg = "";
						handler.sendMessage(msg);
						if (is.available() == 0)
							break;
					}
				} catch (IOException e) {
					break;
				}

			}
		}
	}
	
}
