package com.evdera.xddgzy.jobs;

import static org.junit.Assert.assertEquals;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.home.HomeActivityN_;
import com.evdera.xddgzy.utils.baidu.BDUtils;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

/** Job 17: the push channel the home screen started is bound on the server to each role's account. */
public class PushBindingJobTest extends GzScreens {

    @Test
    public void roleHomesBindTheChannelToTheirAccount() throws Exception {
        open(HomeActivityN_.class);
        // The channel id is empty until the push channel has started.
        waitFor(() -> !BDUtils.getChannelId(app).isEmpty());
        String channel = BDUtils.getChannelId(app);
        home(R.id.type2, "admin");
        home(R.id.type1, "hxkj");
        home(R.id.type0, "2015001");
        Set<String> bound = new TreeSet<>();
        // The set is rebuilt on each pass and compares usertype/userid/channel strings. The wait
        // ends once three distinct bindings exist.
        waitFor(() -> {
            bound.clear();
            server.rows("devices").forEach(d -> bound.add(d.get("usertype") + "/" + d.get("userid") + "/" + d.get("channleid")));
            return bound.size() == 3;
        });
        // usertype 0 student (base_id), 1 employer (its company's com_regid), 2 staff (user_id)
        assertEquals(new TreeSet<>(Set.of("0/1/" + channel, "1/1/" + channel, "2/1/" + channel)), bound);
    }
}
