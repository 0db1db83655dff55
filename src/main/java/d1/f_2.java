package d1;

import com.zallazo.wifiscanner.room.QrDb;

public abstract class f_2 extends r_2 {
    public f_2(QrDb qrDb) {
        super(qrDb);
    }
}
