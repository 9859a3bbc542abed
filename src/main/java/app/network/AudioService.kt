package app.network

import hd.c0_2
import hd.e0_2
import ie.a_2
import ie.f_2
import ie.j_2
import ie.p_2
import ie.s_2
import ie.y_2
import retrofit2.b_2

interface AudioService {
    @p_2("")
    fun uploadAudioLog(
        @y_2 audioLogUrl: String,
        @a_2 file: c0_2,
        @j_2 header: Map<String, String>
    ): b_2<e0_2>

    @f_2("{name}")
    fun fetchAssetByName(@s_2("name") name: String): b_2<e0_2>

    @f_2
    fun fetchByUrl(@y_2 completeUrl: String): b_2<e0_2>
}
