package cobblemon.home.fabric;

import cobblemon.home.client.HomeConfigScreen;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/**
 * Mod Menu entry point: the mod's config button opens HomeConfigScreen.
 */
public final class ModMenuIntegration implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return HomeConfigScreen::new;
    }
}
