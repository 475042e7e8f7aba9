/*
 * Asks an NTP server for the time once over UDP and keeps two values: the corrected wall-clock
 * time when the reply arrived and the monotonic elapsedRealtime reading at that moment. getNtpTime
 * later adds the monotonic time elapsed since then, so changes to the device clock do not affect
 * it. Call requestTime first and check that it returned true. The private helpers convert between
 * Java milliseconds and the NTP timestamp, which is 32-bit seconds since 1900 followed by a 32-bit
 * fraction.
 */
package com.zentaFen.utils;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * 简单 SNTP 客户端（RFC 4330）：向 NTP 服务器请求一次时间
 */
public class SntpClient {

	private static final int NTP_PORT = 123;
	private static final int NTP_PACKET_SIZE = 48;
	private static final int NTP_MODE_CLIENT = 3;
	private static final int NTP_VERSION = 3;
	/**
	 * Byte offsets of the three timestamps inside the 48-byte packet, each 8 bytes long.
	 */
	private static final int ORIGINATE_TIME_OFFSET = 24;
	private static final int RECEIVE_TIME_OFFSET = 32;
	private static final int TRANSMIT_TIME_OFFSET = 40;
	// 1900-01-01 到 1970-01-01 的秒数
	private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

	/**
	 * Corrected wall-clock milliseconds at the moment the reply arrived.
	 */
	private long mNtpTime;
	/**
	 * elapsedRealtime reading taken at that same moment, the base for getNtpTime.
	 */
	private long mNtpTimeReference;

	/**
	 * 请求 NTP 时间
	 * @param host 服务器
	 * @param timeout 超时（毫秒）
	 * @return 成功返回 true
	 */
	public boolean requestTime(String host, int timeout) {
		DatagramSocket socket = null;
		try {
			socket = new DatagramSocket();
			socket.setSoTimeout(timeout);
			InetAddress address = InetAddress.getByName(host);
			byte[] buffer = new byte[NTP_PACKET_SIZE];
			DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, NTP_PORT);
			// First byte is 3 | (3 << 3) = 27: mode client in the low three bits, version 3 above
			// it, and leap indicator 0.
			buffer[0] = NTP_MODE_CLIENT | (NTP_VERSION << 3);

			long requestTime = System.currentTimeMillis();
			// Monotonic reading used to time the round trip; it is unaffected by wall-clock
			// changes during the request.
			long requestTicks = SystemClock.elapsedRealtime();
			// Our send time goes in the transmit field; the server echoes it back as the originate
			// timestamp.
			writeTimeStamp(buffer, TRANSMIT_TIME_OFFSET, requestTime);
			socket.send(request);

			// The reply is received into the same buffer, overwriting the request.
			DatagramPacket response = new DatagramPacket(buffer, buffer.length);
			socket.receive(response);
			long responseTicks = SystemClock.elapsedRealtime();
			// Local arrival time is the send time plus the measured monotonic interval, not a
			// second wall-clock read.
			long responseTime = requestTime + (responseTicks - requestTicks);

			long originateTime = readTimeStamp(buffer, ORIGINATE_TIME_OFFSET);
			long receiveTime = readTimeStamp(buffer, RECEIVE_TIME_OFFSET);
			long transmitTime = readTimeStamp(buffer, TRANSMIT_TIME_OFFSET);
			// Offset is ((T2 - T1) + (T3 - T4)) / 2. Example: T1=1000, T2=1600, T3=1610 and
			// T4=1220 give (600 + 390) / 2 = 495, so the local clock is 495 ms behind.
			long clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;

			mNtpTime = responseTime + clockOffset;
			mNtpTimeReference = responseTicks;
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			if (socket != null) {
				socket.close();
			}
		}
	}

	/**
	 * 当前时刻的 NTP 时间（毫秒），requestTime 成功后有效
	 */
	public long getNtpTime() {
		return mNtpTime + (SystemClock.elapsedRealtime() - mNtpTimeReference);
	}

	private long read32(byte[] buffer, int offset) {
		// Masking each byte with 0xFF keeps it unsigned; without the mask a byte such as 0x80
		// would sign-extend into the high bits.
		return ((buffer[offset] & 0xFFL) << 24) | ((buffer[offset + 1] & 0xFFL) << 16)
				| ((buffer[offset + 2] & 0xFFL) << 8) | (buffer[offset + 3] & 0xFFL);
	}

	private long readTimeStamp(byte[] buffer, int offset) {
		long seconds = read32(buffer, offset);
		long fraction = read32(buffer, offset + 4);
		// The fraction counts 1/2^32 of a second, so 0x80000000 becomes 500 ms.
		// OFFSET_1900_TO_1970 is 25567 days, which is 2208988800 seconds.
		return ((seconds - OFFSET_1900_TO_1970) * 1000) + ((fraction * 1000L) / 0x100000000L);
	}

	private void writeTimeStamp(byte[] buffer, int offset, long time) {
		long seconds = time / 1000L;
		long milliseconds = time - seconds * 1000L;
		seconds += OFFSET_1900_TO_1970;
		// Big-endian: the most significant byte is written first.
		buffer[offset++] = (byte) (seconds >> 24);
		buffer[offset++] = (byte) (seconds >> 16);
		buffer[offset++] = (byte) (seconds >> 8);
		buffer[offset++] = (byte) (seconds);
		// Inverse of readTimeStamp: 500 ms gives 500 * 2^32 / 1000 = 0x80000000.
		long fraction = milliseconds * 0x100000000L / 1000L;
		buffer[offset++] = (byte) (fraction >> 24);
		buffer[offset++] = (byte) (fraction >> 16);
		buffer[offset++] = (byte) (fraction >> 8);
		buffer[offset] = (byte) (fraction);
	}
}
