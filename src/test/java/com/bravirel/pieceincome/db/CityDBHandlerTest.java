package com.bravirel.pieceincome.db;

import static org.junit.Assert.assertEquals;

import com.bravirel.app.AppTestRunner;
import com.bravirel.pieceincome.domain.SelectCity;
import com.bravirel.pieceincome.domain.SelectProvince;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(AppTestRunner.class)
public class CityDBHandlerTest {

    /** P7: the regions come from the city.db that ships in the assets, copied on first use. */
    @Test
    public void p7_provincesCitiesAndCountiesFromTheShippedDatabase() {
        CityDBHandler handler = new CityDBHandler(RuntimeEnvironment.getApplication());
        List<SelectProvince> provinces = handler.loadProvinces();
        assertEquals(2, provinces.size());
        SelectProvince guangdong = provinces.get(1);
        assertEquals("广东省", guangdong.getName());
        handler.loadCities(guangdong);
        assertEquals(2, guangdong.getCitys().size());
        SelectCity shenzhen = guangdong.getCitys().get(1);
        handler.loadCounties(guangdong, shenzhen);
        assertEquals(Arrays.asList("南山区", "福田区"), shenzhen.getCountys());

        SelectCity zhuhai = new SelectCity();
        zhuhai.setName("珠海市");
        zhuhai.setCountys(Collections.singletonList("香洲区"));
        guangdong.setCitys(Collections.singletonList(zhuhai));
        handler.saveRegions(Collections.singletonList(guangdong));
        handler.closeDatabase();

        CityDBHandler again = new CityDBHandler(RuntimeEnvironment.getApplication());
        SelectProvince province = again.loadProvinces().get(1);
        again.loadCities(province);
        assertEquals(3, province.getCitys().size());
    }
}
