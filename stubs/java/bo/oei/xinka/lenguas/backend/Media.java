/*
 * Part of the stand-in for the app's REST backend (see BackendServer): the placeholder media it
 * serves itself, made on request. Images are one solid shape on a transparent square (PNG), word
 * recordings are short tones (WAV).
 */
package bo.oei.xinka.lenguas.backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Media {

    private static final int SIZE = 48;
    private static final int RATE = 8000;

    private Media() {
    }

    /**
     * A SIZE x SIZE PNG with one shape ("rect", "circle" or "round": a rounded square) in the
     * colour rrggbb.
     */
    static byte[] png(String shape, String rrggbb) throws IOException {
        int rgb = Integer.parseInt(rrggbb, 16);
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < SIZE; y++) {
                out.write(0);
                for (int x = 0; x < SIZE; x++) {
                    out.write(rgb >> 16);
                    out.write(rgb >> 8);
                    out.write(rgb);
                    out.write(inside(shape, x + .5, y + .5) ? 255 : 0);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(png);
        data.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream headerData = new DataOutputStream(header);
        headerData.writeInt(SIZE);
        headerData.writeInt(SIZE);
        headerData.write(new byte[]{8, 6, 0, 0, 0});
        chunk(data, "IHDR", header.toByteArray());
        chunk(data, "IDAT", pixels.toByteArray());
        chunk(data, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static boolean inside(String shape, double x, double y) {
        double half = SIZE / 2.0;
        switch (shape) {
            case "circle":
                return (x - half) * (x - half) + (y - half) * (y - half) <= half * half;
            case "round":
                double radius = SIZE / 5.0;
                double cx = Math.min(Math.max(x, radius), SIZE - radius);
                double cy = Math.min(Math.max(y, radius), SIZE - radius);
                return (x - cx) * (x - cx) + (y - cy) * (y - cy) <= radius * radius;
            default:
                return true;
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(body);
        out.writeInt(body.length);
        out.writeBytes(type);
        out.write(body);
        out.writeInt((int) crc.getValue());
    }

    /**
     * A 0.4 s tone of the given pitch, 8 kHz 8-bit mono PCM, fading in and out.
     */
    static byte[] wav(double hertz) throws IOException {
        int samples = RATE * 2 / 5;
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(wav);
        out.writeBytes("RIFF");
        out.writeInt(Integer.reverseBytes(36 + samples));
        out.writeBytes("WAVEfmt ");
        out.writeInt(Integer.reverseBytes(16));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeInt(Integer.reverseBytes(RATE));
        out.writeInt(Integer.reverseBytes(RATE));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) 8));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes(samples));
        for (int i = 0; i < samples; i++) {
            double envelope = Math.min(1, Math.min(i, samples - i) / 400.0);
            out.write((int) (128 + 90 * envelope * Math.sin(2 * Math.PI * hertz * i / RATE)));
        }
        return wav.toByteArray();
    }
}
