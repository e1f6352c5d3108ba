// Stand-in for Spigot's plugin annotation processor: while the plug-in compiles, it writes
// plugin.yml into the classes from the annotations on the main class.
package org.bukkit.plugin.java.annotation;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.tools.StandardLocation;

import org.bukkit.plugin.java.annotation.command.Command;
import org.bukkit.plugin.java.annotation.command.Commands;
import org.bukkit.plugin.java.annotation.dependency.Dependency;
import org.bukkit.plugin.java.annotation.dependency.DependsOn;
import org.bukkit.plugin.java.annotation.dependency.SoftDependency;
import org.bukkit.plugin.java.annotation.plugin.ApiVersion;
import org.bukkit.plugin.java.annotation.plugin.Plugin;
import org.bukkit.plugin.java.annotation.plugin.author.Author;
import org.yaml.snakeyaml.Yaml;

/**
 * Writes only name, version, main, author, depend, softdepend, commands with aliases and
 * api-version, while the library's processor also handles annotations such as descriptions and
 * permissions.
 */
@SupportedAnnotationTypes("org.bukkit.plugin.java.annotation.plugin.Plugin")
public class PluginAnnotationProcessor extends AbstractProcessor {

    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latestSupported();
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        // Nothing checks that only one class has @Plugin or that it extends JavaPlugin, which the
        // library reports as errors; a second class here fails in createResource, which refuses a
        // file already created.
        for (Element element : roundEnv.getElementsAnnotatedWith(Plugin.class)) {
            Plugin plugin = element.getAnnotation(Plugin.class);
            Map<String, Object> description = new LinkedHashMap<>();
            description.put("name", plugin.name());
            description.put("version", plugin.version());
            description.put("main", ((TypeElement) element).getQualifiedName().toString());
            Author author = element.getAnnotation(Author.class);
            if (author != null) description.put("author", author.value());
            DependsOn dependsOn = element.getAnnotation(DependsOn.class);
            if (dependsOn != null) {
                List<String> depend = new ArrayList<>();
                for (Dependency dependency : dependsOn.value())
                    depend.add(dependency.value());
                description.put("depend", depend);
            }
            SoftDependency softDependency = element.getAnnotation(SoftDependency.class);
            if (softDependency != null) description.put("softdepend", Arrays.asList(softDependency.value()));
            Commands commands = element.getAnnotation(Commands.class);
            if (commands != null) {
                Map<String, Object> declared = new LinkedHashMap<>();
                for (Command command : commands.value())
                    declared.put(command.name(), Collections.singletonMap("aliases", Arrays.asList(command.aliases())));
                description.put("commands", declared);
            }
            ApiVersion apiVersion = element.getAnnotation(ApiVersion.class);
            if (apiVersion != null) description.put("api-version", apiVersion.value().name().substring(1).replace('_', '.'));
            try (Writer writer = processingEnv.getFiler().createResource(StandardLocation.CLASS_OUTPUT, "", "plugin.yml").openWriter()) {
                new Yaml().dump(description, writer);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return true;
    }

}
