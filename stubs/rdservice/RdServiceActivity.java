// Stand-in for a fingerprint RD service app (intents in.gov.uidai.rdservice.fp.CAPTURE / INFO): no scanner here; it answers device info and PID data built from the PID options it gets.
package rdservice;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;

public class RdServiceActivity extends Activity {

    static final String ACTION_CAPTURE = "in.gov.uidai.rdservice.fp.CAPTURE";
    static final String ACTION_INFO = "in.gov.uidai.rdservice.fp.INFO";

    private static final String DP_ID = "STANDIN.RD";
    private static final String RDS_ID = "STANDIN.FP.001";
    private static final String RDS_VER = "1.0.0";
    private static final String MODEL_ID = "FP-STANDIN-1";

    private static final SecureRandom RANDOM = new SecureRandom();
    // Stands in for the authority's encryption certificate: the session key is wrapped with it.
    private static KeyPair authorityKey;

    private String serialNo;
    private String deviceCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadDeviceIdentity();
        Intent result = new Intent();
        if (ACTION_INFO.equals(getIntent().getAction())) {
            result.putExtra("DEVICE_INFO", deviceInfoXml());
            result.putExtra("RD_SERVICE_INFO", rdServiceInfoXml());
        } else {
            result.putExtra("PID_DATA", capture(getIntent().getStringExtra("PID_OPTIONS")));
        }
        setResult(RESULT_OK, result);
        finish();
    }

    /** A serial number and device code made once on first use and kept, as a device keeps its own. */
    private void loadDeviceIdentity() {
        SharedPreferences prefs = getSharedPreferences("rdservice_standin", MODE_PRIVATE);
        serialNo = prefs.getString("srno", null);
        deviceCode = prefs.getString("dc", null);
        if (serialNo == null || deviceCode == null) {
            serialNo = String.format(Locale.US, "%010d", RANDOM.nextInt(Integer.MAX_VALUE));
            deviceCode = UUID.randomUUID().toString();
            prefs.edit().putString("srno", serialNo).putString("dc", deviceCode).apply();
        }
    }

    private String capture(String pidOptions) {
        if (pidOptions == null || pidOptions.trim().isEmpty()) {
            return errorPid("750", "PID options missing");
        }
        Element opts;
        String wadh;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            Document doc = factory.newDocumentBuilder().parse(
                    new ByteArrayInputStream(pidOptions.trim().getBytes(StandardCharsets.UTF_8)));
            NodeList list = doc.getElementsByTagName("Opts");
            if (!"PidOptions".equals(doc.getDocumentElement().getTagName()) || list.getLength() == 0) {
                return errorPid("750", "Opts element missing in PID options");
            }
            opts = (Element) list.item(0);
            wadh = opts.getAttribute("wadh");
        } catch (Exception e) {
            return errorPid("780", "PID options are not valid XML");
        }

        int fCount = intAttr(opts, "fCount", 0);
        int iCount = intAttr(opts, "iCount", 0);
        int pCount = intAttr(opts, "pCount", 0);
        String fType = attr(opts, "fType", "0");
        String format = attr(opts, "format", "0");
        String pidVer = attr(opts, "pidVer", "2.0");
        String env = attr(opts, "env", "P");
        String posh = attr(opts, "posh", "UNKNOWN");

        if (fCount < 0 || iCount < 0 || pCount < 0) {
            return errorPid("780", "Invalid count in PID options");
        }
        if (iCount > 0 || pCount > 0) {
            return errorPid("780", "This device captures fingerprints only");
        }
        if (fCount < 1 || fCount > 10) {
            return errorPid("780", "fCount must be from 1 to 10");
        }
        if (!fType.equals("0") && !fType.equals("1") && !fType.equals("2")) {
            return errorPid("780", "Invalid fType " + fType);
        }
        if (!format.equals("0")) {
            return errorPid("780", "Only XML format (0) is supported");
        }
        if (!pidVer.equals("2.0")) {
            return errorPid("780", "Unsupported pidVer " + pidVer);
        }
        if (!env.equals("P") && !env.equals("PP") && !env.equals("S")) {
            return errorPid("780", "Invalid env " + env);
        }

        String ts = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
        StringBuilder bios = new StringBuilder();
        int points = 0;
        int quality = 100;
        for (int i = 0; i < fCount; i++) {
            // One template per finger asked for: minutiae (FMR), image (FIR), or both for fType 2.
            int minutiae = 25 + RANDOM.nextInt(21);
            points += minutiae;
            quality = Math.min(quality, 60 + RANDOM.nextInt(36));
            if (!fType.equals("1")) {
                // The FMR and FIR blocks are random bytes, FMR sized as minutiae times 6 plus 32,
                // so 30 minutiae give 212 bytes, and the point count and quality score are random
                // too; a real RD service fills all of these from an actual scanner capture.
                bios.append("<Bio type=\"FMR\" posh=\"").append(esc(posh)).append("\">")
                        .append(b64(randomBytes(minutiae * 6 + 32))).append("</Bio>");
            }
            if (!fType.equals("0")) {
                bios.append("<Bio type=\"FIR\" posh=\"").append(esc(posh)).append("\">")
                        .append(b64(randomBytes(1024))).append("</Bio>");
            }
        }
        String pid = "<Pid ts=\"" + ts + "\" ver=\"" + pidVer + "\""
                + (wadh.isEmpty() ? "" : " wadh=\"" + esc(wadh) + "\"") + ">"
                + "<Bios>" + bios + "</Bios></Pid>";

        String skey;
        String hmac;
        String data;
        String certExpiry;
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            SecretKey sessionKey = generator.generateKey();
            byte[] tsBytes = ts.getBytes(StandardCharsets.UTF_8);
            byte[] pidBytes = pid.getBytes(StandardCharsets.UTF_8);
            // The timestamp gives the IV and the additional data, and leads the data block.
            byte[] encrypted = gcm(sessionKey, tsBytes, pidBytes);
            byte[] block = new byte[tsBytes.length + encrypted.length];
            System.arraycopy(tsBytes, 0, block, 0, tsBytes.length);
            System.arraycopy(encrypted, 0, block, tsBytes.length, encrypted.length);
            data = b64(block);
            hmac = b64(gcm(sessionKey, tsBytes, MessageDigest.getInstance("SHA-256").digest(pidBytes)));
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // The session key is wrapped with an RSA pair generated in this process on first use
            // and gone when the process ends, not with the authority's published encryption
            // certificate a real RD service uses, so no outside server can unwrap it.
            rsa.init(Cipher.ENCRYPT_MODE, authorityKey().getPublic());
            skey = b64(rsa.doFinal(sessionKey.getEncoded()));
            Calendar expiry = Calendar.getInstance();
            expiry.add(Calendar.YEAR, 1);
            // ci is always one year from today here, whereas a real service sets it to the expiry
            // date of the authority certificate that wrapped Skey.
            certExpiry = new SimpleDateFormat("yyyyMMdd", Locale.US).format(expiry.getTime());
        } catch (Exception e) {
            return errorPid("730", "Capture failed: " + e.getMessage());
        }

        return "<?xml version=\"1.0\"?>"
                + "<PidData>"
                + "<Resp errCode=\"0\" errInfo=\"Capture Success\" fCount=\"" + fCount + "\" fType=\"" + fType
                + "\" nmPoints=\"" + points + "\" qScore=\"" + quality + "\"/>"
                + deviceInfoXml()
                + "<Skey ci=\"" + certExpiry + "\">" + skey + "</Skey>"
                + "<Hmac>" + hmac + "</Hmac>"
                + "<Data type=\"X\">" + data + "</Data>"
                + "</PidData>";
    }

    private String deviceInfoXml() {
        String cert;
        try {
            // mc carries this process's authority public key, not the signed device certificate a
            // real RD service reports, and it is left empty if key generation throws.
            cert = b64(authorityKey().getPublic().getEncoded());
        } catch (Exception e) {
            cert = "";
        }
        return "<DeviceInfo dpId=\"" + DP_ID + "\" rdsId=\"" + RDS_ID + "\" rdsVer=\"" + RDS_VER
                + "\" mi=\"" + MODEL_ID + "\" mc=\"" + cert + "\" dc=\"" + deviceCode + "\">"
                + "<additional_info>"
                + "<Param name=\"srno\" value=\"" + serialNo + "\"/>"
                + "<Param name=\"sysid\" value=\"" + esc(android.os.Build.MODEL) + "\"/>"
                + "<Param name=\"ts\" value=\""
                + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date()) + "\"/>"
                + "</additional_info>"
                + "</DeviceInfo>";
    }

    private String rdServiceInfoXml() {
        return "<RDService status=\"READY\" info=\"" + DP_ID + " fingerprint RD service " + RDS_VER + "\">"
                + "<Interface id=\"CAPTURE\" path=\"" + ACTION_CAPTURE + "\"/>"
                + "<Interface id=\"DEVICEINFO\" path=\"" + ACTION_INFO + "\"/>"
                + "</RDService>";
    }

    private static String errorPid(String code, String info) {
        return "<?xml version=\"1.0\"?><PidData><Resp errCode=\"" + code + "\" errInfo=\"" + esc(info)
                + "\"/></PidData>";
    }

    private static synchronized KeyPair authorityKey() throws Exception {
        if (authorityKey == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            authorityKey = generator.generateKeyPair();
        }
        return authorityKey;
    }

    private static byte[] gcm(SecretKey key, byte[] ts, byte[] plain) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        byte[] iv = Arrays.copyOfRange(ts, ts.length - 12, ts.length);
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
        cipher.updateAAD(Arrays.copyOfRange(ts, ts.length - 16, ts.length));
        return cipher.doFinal(plain);
    }

    private static byte[] randomBytes(int n) {
        byte[] bytes = new byte[n];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    private static String b64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    private static String attr(Element e, String name, String fallback) {
        String value = e.getAttribute(name);
        return value == null || value.isEmpty() ? fallback : value.trim();
    }

    private static int intAttr(Element e, String name, int fallback) {
        try {
            return Integer.parseInt(attr(e, name, String.valueOf(fallback)));
        } catch (NumberFormatException ex) {
            return -1;
        }
    }

    private static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
