/*
 * Stand-in for the payment gateway (a billing service, which is not rebuilt): it answers on the
 * path the app's Constants.TRANS_URL is pointed at (setting gatepass.gateway), hands out its RSA
 * public key, decrypts the order the app sends, records it, and answers unpaid, always.
 */
package backend;

import org.json.JSONObject;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.Cipher;

import static backend.GatePassServer.json;

public class PaymentGateway {

    static void register(GatePassServer server) throws NoSuchAlgorithmException {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();

        server.route("POST", "transaction/initTrans", req -> {
            if (req.p("command").equals("getRsaKey")) {
                return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
            }
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            String order = new String(cipher.doFinal(Base64.getMimeDecoder().decode(req.p("enc_val"))), "UTF-8");
            JSONObject transaction = json("order_id", req.p("order_id"), "order", order, "status", "Unpaid");
            server.store.table("transactions").add(transaction);
            return transaction.getString("status");
        });
    }
}
