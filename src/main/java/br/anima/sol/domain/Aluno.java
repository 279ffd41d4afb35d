/*
 * Holds one student's profile. Gson fills it from JSON using the @SerializedName keys, and ORMLite
 * stores the fields marked @DatabaseField as table columns. Latitude, longitude and the list of
 * academic periods have no @DatabaseField, so they come from JSON but are not written to the
 * table. Two getters never hand back null: getToken returns an empty string in place of null, and
 * getPeriodosLetivos inserts a placeholder period. toString yields only the name.
 */
package br.anima.sol.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

//Clase utilizada para gerar um model(Tabela) dentro do banco
@DatabaseTable
public class Aluno extends DomainBase {

    @DatabaseField
    @Expose
    @SerializedName("Id")
    private int id;

    @DatabaseField
    @Expose
    @SerializedName("Nome")
    private String nome;

    @DatabaseField
    @Expose
    @SerializedName("NumeroMatricula")
    private String numeroMatricula;

    @DatabaseField
    @Expose
    @SerializedName("NumeroCpf")
    private String numeroCpf;

    @DatabaseField
    @Expose
    @SerializedName("EmailAluno")
    private String email;

    @DatabaseField
    @Expose
    @SerializedName("Token")
    private String token;

    @Expose
    @SerializedName("NomeCampus")
    @DatabaseField
    private String campus;
    
    @Expose
    @SerializedName("CicloModulo")
    @DatabaseField
    private String cicloModulo;

    @Expose
    @SerializedName("Instituicao")
    @DatabaseField
    private String instituicao;
    
    @Expose
    @SerializedName("CodigoInstituicao")
    @DatabaseField
    private int codigoInstituicao;
    
    @Expose
    @SerializedName("UrlFoto")
    @DatabaseField
    private String urlFoto;

    @Expose
    @SerializedName("CodigoCurso")
    @DatabaseField
    private  int codigoCurso;

    @Expose
    @SerializedName("Curso")
    @DatabaseField
    private  String curso;

    @Expose
    @SerializedName("Latitude")
    protected double latitude;
    
    @Expose
    @SerializedName("Longitude")
    protected double longitude;
    
    @Expose
    @SerializedName("UrlFilah")
    @DatabaseField
    private String urlFilaH;
    
    @Expose
	@SerializedName("MensagemProfessor")
    @DatabaseField
	private String mensagemProfessor;

    /**
     * This list is not persisted, so after a database load, or after JSON without "PeriodoLetivo",
     * it stays null until getPeriodosLetivos fills it.
     */
    @Expose
    @SerializedName("PeriodoLetivo")
    private List<PeriodoLetivo> periodosLetivos;

    public Aluno() {
    }

    /**
     * The code is stored through DomainBase's setCode. Every field not passed in stays null or 0,
     * including id and codigoInstituicao.
     */
    public Aluno(UUID code, String name, String imageUrl) {
        setCode(code);
        this.nome = name;
        this.urlFoto = imageUrl;
    }
    
    /**
     * This is the same as the short constructor plus course, module, institution and queue URL;
     * numeric fields such as id and codigoCurso still stay 0.
     */
    public Aluno(UUID code, String name, String course, String module, String college, String imageUrl, String urlFilaH) {
        setCode(code);
        this.nome = name;
        this.curso = course;
        this.cicloModulo = module;
        this.instituicao = college;
        this.urlFoto = imageUrl;
        this.urlFilaH = urlFilaH;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getNumeroMatricula() {
        return numeroMatricula;
    }

    public void setNumeroMatricula(String numeroMatricula) {
        this.numeroMatricula = numeroMatricula;
    }

    public String getNumeroCpf() {
        return numeroCpf;
    }

    public void setNumeroCpf(String numeroCpf) {
        this.numeroCpf = numeroCpf;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * A missing token becomes "", so callers can concatenate or compare it without a null check;
     * the stored field itself stays null.
     */
    public String getToken() { return token == null ? "" : token;}

    public int getCodigoCurso(){
        return codigoCurso;
    }

    public void setCodigoCurso(int codigoCurso){
        this.codigoCurso = codigoCurso;
    }

    public void setToken(String token) { this.token = token; }

    public String getCurso() {
        return curso;
    }

    public void setCurso(String curso) {
        this.curso = curso;
    }

    public String getCampus() {
        return campus;
    }

    public void setCampus(String campus) {
        this.campus = campus;
    }

    public String getCicloModulo() {
        return cicloModulo;
    }
    
    public void setCicloModulo(String cicloModulo) {
        this.cicloModulo = cicloModulo;
    }

    public String getInstituicao() {
        return instituicao;
    }
    
    public void setInstituicao(String instituicao) {
        this.instituicao = instituicao;
    }
    
    public int getCodigoInstituicao() {
		return codigoInstituicao;
	}
    
    public void setCodigoInstituicao(int codigoInstituicao) {
		this.codigoInstituicao = codigoInstituicao;
	}
    
    public String getUrlFoto() {
        return urlFoto;
    }

    public void setUrlFoto(String urlFoto) {
        this.urlFoto = urlFoto;
    }

    /**
     * The result always has at least one entry. If the field is null, a new list with the
     * placeholder (id -1, "Indisponível") is created and kept. If the list is empty, the
     * placeholder is added to that same list, which changes the list given to setPeriodosLetivos.
     * For example, after setPeriodosLetivos(new ArrayList<>()), this returns a list of size 1
     * whose single entry has id -1, so callers can spot "no real period" by that id.
     */
    public List<PeriodoLetivo> getPeriodosLetivos() {

        if (periodosLetivos == null) {
            periodosLetivos = new ArrayList<>();
            periodosLetivos.add(new PeriodoLetivo(-1, "Indisponível"));
        }
        else if( periodosLetivos.size() < 1) {
            periodosLetivos.add(new PeriodoLetivo(-1, "Indisponível"));

        }
        return periodosLetivos;
    }

    public void setPeriodosLetivos( List<PeriodoLetivo> periodosLetivos ) {
        this.periodosLetivos = periodosLetivos;
    }

	public double getLatitude() {
		return latitude;
	}
	
    public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
    
    public double getLongitude() {
		return longitude;
	}
    
    public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getUrlFilaH() {
		return urlFilaH;
	}

	public void setUrlFilaH(String urlFilaH) {
		this.urlFilaH = urlFilaH;
	}

	public String getMensagemProfessor() {
		return mensagemProfessor;
	}

	public void setMensagemProfessor(String mensagemProfessor) {
		this.mensagemProfessor = mensagemProfessor;
	}
	
    /**
     * This returns the raw name, so any code that renders the object as text shows the name, or
     * "null" if the name was never set.
     */
    @Override
    public String toString() {
        return this.nome;
    }
}
